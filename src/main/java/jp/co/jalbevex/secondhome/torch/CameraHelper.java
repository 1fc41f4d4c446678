/*
 * Drives the camera flash as a torch through one static Camera that is shared by every call.
 * Turning on opens the camera if needed. Above HONEYCOMB it also needs a preview SurfaceHolder, so
 * it attaches that holder, sets the torch mode and starts the preview. Turning off sets the flash
 * mode off, stops the preview on newer versions and always releases the camera. setTorch is the
 * public entry and picks the preview or plain variant by API level.
 */
package jp.co.jalbevex.secondhome.torch;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public class CameraHelper {
  /**
   * Non-null only between a successful turn-on and the next turn-off. Turn-on reuses it instead of
   * opening a second instance.
   */
  private static Camera cam = null;

  /**
   * トーチオン
   */
  static void turnOn() {
    CameraHelper.applyTorch(true, null);
  }

  /**
   * トーチオフ
   */
  static void turnOff() {
    CameraHelper.applyTorch(false, null);
  }

  static void turnOnWithPreview(SurfaceHolder sh) {
    CameraHelper.applyTorch(true, sh);
  }

  static void turnOffWithPreview(SurfaceHolder sh) {
    CameraHelper.applyTorch(false, sh);
  }
  
  /**
   * Photocamera api への問い合わせ
   * 
   * @param flgTorchOn　　true:トーチオン false:トーチオフ
   * @param sh 　Surfaceｂを渡してください。
   */
  static void applyTorch(boolean flgTorchOn, SurfaceHolder sh) {
    if (flgTorchOn) {

      // Camera オープン
      try {
        if (cam == null) {
          cam = Camera.open();
        }
      } catch (Exception e) {
        // If opening fails, cam stays null and the whole turn-on does nothing.
        cam = null;
      }

      // nullの場合の対処
      if (cam != null) {
        // With a null holder on these versions nothing is configured, but the opened camera stays
        // held until turnOff.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
          // API Level12以上（プレビュー用のSurfaceHolderが必要）
          if (sh != null) {
            // An exception from enableTorchMode, such as an empty mode list, is caught and printed
            // here.
            try {
              cam.setPreviewDisplay(sh);
              Parameters params = cam.getParameters();
              // トーチモード on
              CameraHelper.enableTorchMode(params);
              cam.setParameters(params);
              cam.startPreview();
            } catch (IOException e) {
              e.printStackTrace();
            } catch (Exception e) {
              e.printStackTrace();        
            }
          }
        } else {
          // API Level11以下（SurfaceHolderは不要）
          Parameters params = cam.getParameters();
          // トーチモード on
          CameraHelper.enableTorchMode(params);
          // On this path an exception from enableTorchMode or setParameters is not caught and
          // reaches the caller.
          cam.setParameters(params);
        }
      }
    } else {
      // フラッシュオフ
      if (cam != null) {
        // The finally block releases the camera and clears cam even when getParameters or
        // setParameters throws.
        try {
          Parameters params = cam.getParameters();

          // トーチモード off
          params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

          cam.setParameters(params);
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
              cam.stopPreview();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } finally {
          // Camera 破棄
          cam.release();
          cam = null;
        }
      }
    }
  }

  /**
   * When the list is null the parameters are left as they are. When torch mode is absent, the
   * first listed mode is used instead.
   */
  private static void enableTorchMode(Parameters params) {
    List<String> flashModes = params.getSupportedFlashModes();
    if (flashModes == null) {
      return;
    }
    if (flashModes.isEmpty()) {
      throw new RuntimeException("supported flash mode is empty");
    }

    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
      params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    } else {
      // トーチモードがない場合の対応
      params.setFlashMode(flashModes.get(0));
    }
  }
  
  /**
   * applyTorch checks the API level again, so on HONEYCOMB and older the holder is never used.
   */
  public static void setTorch(boolean on, SurfaceHolder holder) {
    if (on) {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        CameraHelper.turnOnWithPreview(holder);
      } else {
        CameraHelper.turnOn();
      }
    } else {
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        CameraHelper.turnOffWithPreview(holder);
      } else {
        CameraHelper.turnOff();
      }
    }
  }

}
