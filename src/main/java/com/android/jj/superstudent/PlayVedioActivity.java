package com.android.jj.superstudent;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.hht.superproject.RootActivity;

/**
 * 视频播放: plays the video at "url" full screen with the player's controls, and closes when it
 * ends, back to the video homework that started it.
 */
public class PlayVedioActivity extends RootActivity implements MediaPlayer.OnCompletionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		VideoView videoView = (VideoView) findViewById(R.id.vv_play);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(this);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		videoView.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The video homework ("workoranalysis" "0") closed itself when it started the player, so it
		// is opened again to be finished; the exam and the analysis stay open behind the player.
		if ("0".equals(getIntent().getStringExtra("workoranalysis"))) {
			Intent intent = new Intent(this, VideoHomeWorkActivity.class);
			intent.putExtra("childuid", getIntent().getStringExtra("childuid"));
			intent.putExtra("wkc_id", getIntent().getStringExtra("wkc_id"));
			startActivity(intent);
		}
		finish();
	}
}
