/*
 * Saves the guide's check box state as the no-guide setting each time the box is toggled, passing
 * the checked value straight through.
 */
package jp.co.jalbevex.secondhome;

import android.widget.CompoundButton;

class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GuideActivity guide;
	SettingCheckListener(GuideActivity guide) {
		this.guide = guide;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppSettings.setNoGuide(guide.getApplicationContext(), isChecked);
	}
}
