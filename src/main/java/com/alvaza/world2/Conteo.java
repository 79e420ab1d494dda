/*
 * Holds the score, which starts at -8345 and rises one per hit.
 */
package com.alvaza.world2;

public class Conteo {

	int puntos;

	public void initMarcador() {
		puntos = -8345;
	}

	public Conteo() {
		initMarcador();
	}

	public int getPuntos() {
		return puntos;
	}

}
