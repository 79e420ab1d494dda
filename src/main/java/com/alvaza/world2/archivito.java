/*
 * Saves and loads three strings, each as a whole file in the app's private storage: general data,
 * last score and record. Each write method opens its file with MODE_PRIVATE and writes the text,
 * replacing what was there. Each read method rebuilds the text byte by byte, dropping newline
 * bytes and adding a line break after dots, and returns an empty string when the file cannot be
 * opened.
 */
package com.alvaza.world2;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class archivito {
    Context context;
    FileOutputStream outputStream; // se usa para crear un nuevo archivo ó uno libremente guardando informacion
    FileInputStream inputStream; // se necesita para acceder a un archivo ya existente y solo leer
    /**
     * Names inside the app's private files directory; each one pairs a write method with its read
     * method.
     */
    String fileName = "datos.txt";
    String scoreFile = "datscore.txt";
    String recordFile = "datrecord.txt";

    public archivito(Context c) {
        context = c;
    }
    public void escribir(String textoarchivo){
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);//MODE_PRIVATE: se reemplaza el contenido del archivo
            // getBytes uses the default charset, and the readers turn each byte into one char, so
            // only single-byte characters come back unchanged.
            outputStream.write(textoarchivo.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void escribirscore(String textoarchivo){
        try {
            outputStream = context.openFileOutput(scoreFile, Context.MODE_PRIVATE);//MODE_PRIVATE: se reemplaza el contenido del archivo
            outputStream.write(textoarchivo.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void escribirrecord(String textoarchivo){
        try {
            outputStream = context.openFileOutput(recordFile, Context.MODE_PRIVATE);//MODE_PRIVATE: se reemplaza el contenido del archivo
            outputStream.write(textoarchivo.getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String leer(){
        String lectura = "";
        try {
            inputStream = context.openFileInput(fileName);
            int temporal;
            // Starts as 'a' so the dot check is false before any byte is kept, then holds the last
            // kept char across skipped newlines.
            char convertedbyte = 'a';
            do{
                temporal = inputStream.read();
                // Byte 10 is a newline and -1 is end of file; neither is kept.
                if (temporal != 10 && temporal != -1){
                    convertedbyte = (char) temporal;
                    lectura += convertedbyte;
                }
                // Checked on each pass, so the bytes 'a', '.', newline give "a." and four line
                // breaks: after the dot, on the skipped newline, at end of file and after the
                // loop.
                if (convertedbyte == '.'){
                    lectura += "\n";
                }
            }while (temporal > 0);
            // An empty file therefore reads as one line break, not an empty string.
            lectura+="\n";
            inputStream.close();
        }catch (Exception e){
        }
        return lectura;
    }
    public String leerscore(){
        String lectura = "";
        try {
            inputStream = context.openFileInput(scoreFile);
            int temporal;
            char convertedbyte = 'a';
            do{
                temporal = inputStream.read();
                if (temporal != 10 && temporal != -1){
                    convertedbyte = (char) temporal;
                    lectura += convertedbyte;
                }
                if (convertedbyte == '.'){
                    lectura += "\n";
                }
            }while (temporal > 0);
            lectura+="\n";
            inputStream.close();
        }catch (Exception e){
        }
        return lectura;
    }
    public String leerrecord(){
        String lectura = "";
        try {
            inputStream = context.openFileInput(recordFile);
            int temporal;
            char convertedbyte = 'a';
            do{
                temporal = inputStream.read();
                if (temporal != 10 && temporal != -1){
                    convertedbyte = (char) temporal;
                    lectura += convertedbyte;
                }
                if (convertedbyte == '.'){
                    lectura += "\n";
                }
            }while (temporal > 0);
            lectura+="\n";
            inputStream.close();
        }catch (Exception e){
        }
        return lectura;
    }

}
