/*
 * Drives headset audio through the OEM headset's voice recognition calls rather than the platform
 * audio manager. Start and stop forward to the manager's oemHeadset only when the manager is
 * flagged oem; otherwise they only log at debug level. Audio mode and state both depend on
 * isOemHeadset.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

final class OemHeadsetVoiceRecognition extends BluetoothAudioController {
   public OemHeadsetVoiceRecognition(Context context) {
      super(context);
   }

   @Override
   public final void stopAudio() {
      HeadsetManager headsetManager = this.manager;
      // When oem is set but oemHeadset is still null, the call is skipped without any log entry.
      if(headsetManager.oem) {
         if(headsetManager.oemHeadset != null) {
            headsetManager.oemHeadset.stopVoiceRecognition();
         }
      } else if(HeadsetManager.LOG.isDebugEnabled()) {
         HeadsetManager.LOG.debug("BluetoothHeadsetOEM stopVoiceRecognition() called on native headset!!!");
      }

   }

   @Override
   public final int getAudioMode() {
      return this.isOemHeadset()?AudioManager.MODE_NORMAL:AudioManager.MODE_IN_COMMUNICATION;
   }

   @Override
   public final int getAudioState() {
      return this.isOemHeadset()?AudioStates.oemAudioState:6;
   }

   @Override
   public final void startAudio() {
      HeadsetManager headsetManager = this.manager;
      if(headsetManager.oem) {
         if(headsetManager.oemHeadset != null) {
            headsetManager.oemHeadset.startVoiceRecognition();
         }
      } else if(HeadsetManager.LOG.isDebugEnabled()) {
         HeadsetManager.LOG.debug("BluetoothHeadsetOEM startVoiceRecognition() called on native headset!!!");
      }

   }
}
