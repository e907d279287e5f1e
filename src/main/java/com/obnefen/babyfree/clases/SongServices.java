/*
 * Background service that loops one sound track for as long as it runs. onCreate reads the "song"
 * choice from the "ayarimXML" preferences, creates the matching raw-resource player and starts it,
 * and onDestroy stops it. Binding returns null, so the service is driven by start and stop calls.
 */
package com.obnefen.babyfree.clases;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.obnefen.babyfree.R;

public class SongServices extends Service {
    MediaPlayer mediaPlayer;
    SharedPreferences ayarlar;
    int song = 1;
    SharedPreferences.Editor editci;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ayarlar = getSharedPreferences("ayarimXML", MODE_PRIVATE);
        editci = ayarlar.edit();

        // kullanıcının seçtiği şarkı
        song = ayarlar.getInt("song", 1);
        // Values 0 and 1 both pick nini, and a missing key reads as 1, so nini is the default.
        if (song == 0) {
            mediaPlayer = MediaPlayer.create(this, R.raw.nini);
        } else if (song == 1) {
            mediaPlayer = MediaPlayer.create(this, R.raw.nini);

        } else if (song == 2) {
            mediaPlayer = MediaPlayer.create(this, R.raw.mozart);

        } else if (song == 3) {
            mediaPlayer = MediaPlayer.create(this, R.raw.pis);

        } else if (song == 4) {
            mediaPlayer = MediaPlayer.create(this, R.raw.kolik);

        } else if (song == 5) {
            mediaPlayer = MediaPlayer.create(this, R.raw.kolikiki);
        }
        // With looping on, playback ends only in onDestroy.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback; onCreate must have assigned mediaPlayer.
        mediaPlayer.stop();
    }
}
