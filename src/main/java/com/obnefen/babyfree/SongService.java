/*
 * Plays one of five bundled tracks on a loop for as long as the service runs. It cannot be bound,
 * so only start and stop calls control it: onCreate picks the track from the "song" preference and
 * starts it, and onDestroy stops it.
 */
package com.obnefen.babyfree;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SongService extends Service
{
    MediaPlayer mediaPlayer;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int songIndex = 1;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        prefs = getSharedPreferences("ayarXML", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        songIndex = prefs.getInt("song", 1);
        // 0 and 1, the default, select nini, and 2 to 5 select the other raw tracks in order.
        if(songIndex ==0||songIndex==1)
        mediaPlayer = MediaPlayer.create(this, R.raw.nini);
        else if(songIndex==2)//Mozart
            mediaPlayer = MediaPlayer.create(this, R.raw.mozart);
        else if(songIndex==3)
            mediaPlayer = MediaPlayer.create(this, R.raw.pis);
        else if(songIndex==4)
            mediaPlayer = MediaPlayer.create(this, R.raw.kolik);
        else if(songIndex==5)
            mediaPlayer = MediaPlayer.create(this, R.raw.kolikiki);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mediaPlayer.stop();
    }
}
