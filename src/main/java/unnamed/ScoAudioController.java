/*
 * Drives headset audio over Bluetooth SCO through the platform AudioManager. Start and stop do
 * nothing while ScoConfig.scoDisabled is set, and mode and state follow the same isOemHeadset
 * choice as the OEM controller.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

final class ScoAudioController extends BluetoothAudioController {
   private AudioManager audioManager;

   public ScoAudioController(Context context) {
      super(context);
      // Looked up once here so startAudio and stopAudio reuse the same service.
      this.audioManager = (AudioManager)super.context.getSystemService(Context.AUDIO_SERVICE);
   }

   @Override
   public final void stopAudio() {
      if(!ScoConfig.scoDisabled) {
         this.audioManager.stopBluetoothSco();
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
      if(!ScoConfig.scoDisabled) {
         this.audioManager.startBluetoothSco();
      }

   }
}
