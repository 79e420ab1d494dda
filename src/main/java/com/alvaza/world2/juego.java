/*
 * Runs the game screen: shows a GameView and loads one sound effect for it to play through re().
 * When the screen goes away it takes the GameView counter's points plus 8345 as the score, puts it
 * in the result Intent as "PUNTOS", writes it to the score file, and writes it to the record file
 * when it beats the stored record or the stored record cannot be read.
 */
package com.alvaza.world2;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

public class juego extends Activity {
    public boolean g = false;
    private GameView view;
    Bundle bundle = new Bundle();
    Intent resultado = new Intent();
    SounManager sound;
    int exp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sound = new SounManager(this.getApplicationContext());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // play needs the id returned here, so re() only works after onCreate.
        exp = sound.load(R.raw.exp);
        view = new GameView(this);
        setContentView(view);
    }
    public void reproducir(View view){
        sound.play(exp);
    }
    public void re(){ reproducir(view); }
    @Override
    public void onBackPressed() {
        bundle.putInt("PUNTOS", (view.getConteo().getPuntos()+8345));
        resultado.putExtras(bundle);
        setResult(RESULT_OK, resultado);
        super.onBackPressed();
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        archivito objArchivo = new archivito(this);

        bundle.putInt("PUNTOS", (view.getConteo().getPuntos()+8345) );
        int g = view.getConteo().getPuntos()+8345;
        resultado.putExtras(bundle);
        objArchivo.escribir("                                 ");
        objArchivo.escribirscore(g+"");
        // leerrecord adds a final line break, which convertir relies on to stop: "1200" plus a
        // break trims to "1200".
        String h = objArchivo.leerrecord();
        try {
            if (convertir(h) != ""){
                int x = Integer.parseInt(convertir(h));
                if (g > x){
                    objArchivo.escribirrecord(g+"");
                }
            }
        } catch (Exception e) {
            // Reached when the record file is missing or empty, since convertir then reads past
            // the end, or when its text is not a number.
            objArchivo.escribirrecord(g+"");
        }
        // Ends the process right after saving, so pausing also closes the app.
        System.exit(0);

    }

    @Override
    public void onDestroy() {
        archivito objArchivo = new archivito(this);

        bundle.putInt("PUNTOS", (view.getConteo().getPuntos()+8345) );
        int g = view.getConteo().getPuntos()+8345;
        resultado.putExtras(bundle);
        objArchivo.escribir("                                 ");
        objArchivo.escribirscore(g+"");
        String h = objArchivo.leerrecord();
        try {
            if (convertir(h) != ""){
                int x = Integer.parseInt(convertir(h));
                if (g > x){
                    objArchivo.escribirrecord(g+"");
                }
            }
        } catch (Exception e) {
            objArchivo.escribirrecord(g+"");
        }
        super.onDestroy();
    }

    // Toma el primer caracter y los digitos que le siguen
    public String convertir(String h){
        // Reads charAt(i+1), so h needs a non-digit after the digits; a lone line break, as read
        // from an empty file, throws.
        int i = 0;
        String hh = "";
        char t, t2;
        do{
            t = h.charAt(i);
            t2 = h.charAt(i+1);
            hh = hh + t;
            i++;
        }while (t2 == '0' || t2 == '1' || t2 == '2' || t2 == '3' || t2 == '4' || t2 == '5' || t2 == '6' || t2 == '7' || t2 == '8' || t2 == '9' );
        return hh;
    }
}
