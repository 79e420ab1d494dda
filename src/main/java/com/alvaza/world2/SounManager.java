package com.alvaza.world2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Short sound effects through a SoundPool: load a raw resource once, then play it by its id.
 */
public class SounManager {

	private Context context;
	SoundPool sndPool;

	public SounManager(Context appContext) {
		context = appContext;
		sndPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}

	// Carga el sonido y devuelve su id
	public int load(int idSonido) {
		return sndPool.load(context, idSonido, 1);
	}

	// Reproduce una vez el sonido cargado
	public void play(int idSonido) {
		sndPool.play(idSonido, 1, 1, 1, 0, 1f);
	}
}
