package com.alvaza.world2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import wf.candy.world2.basegameutils.BaseGameActivity;

/**
 * Main menu. It shows the last score and the record from archivito, starts the game for a result,
 * shows ads, and handles Google Play sign-in and the leaderboard.
 */
public class MainActivity extends BaseGameActivity implements View.OnClickListener {


	// Objeto para escribir y leer el archivo de datos
	private archivito objArchivo;

	//  Para imprimir el resultado en el Juego
	private TextView etiqueta, et1, et2;
	int rec;
	public int record;

	/**
	 * Request code used when opening the leaderboard screen.
	 */
	public static int REQUEST_ACHIEVEMENTS = 5000;
	public static int REQUEST_LEADERBOARD = 5001;

	// debug
	private static final String TAG = "CandyWord";
	private static boolean DEBUG_ENABLED = true;

	// api clients para la conexion a google play servicios
	GoogleApiClient mClient;

	boolean mExplicitSignOut = false;

	// Para saber si estamos in el proceso de logearse al servicio de google
	boolean mInSignInFlow = false;

	// variable puntos
	private int puntos = 0;
	/**
	 * Set after a finished game or a ranking tap. It allows recordf to be sent on sign-out.
	 */
	boolean f = false;
	//EditText a un cuadro donde escribir
	EditText tbTexto;

	// record a enviar al ranking
	int recordf;

	// banner
	private AdView adView;

	// Publicidad Intersticial
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		enableDebugLog(DEBUG_ENABLED, TAG);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Click On button sign in
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.sign_out_button).setOnClickListener(this);
		findViewById(R.id.ranking).setOnClickListener(this);

		// Google API client options
		final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
				this);

		builder.addApi(Games.API).addApi(Plus.API)
				.addApi(AppStateManager.API).addScope(Games.SCOPE_GAMES)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.addScope(AppStateManager.SCOPE_APP_STATE);
		// Client to services
		mClient = builder.build();

		// ////constructor del banner/////////////
		// Create the adView.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);

		// Retrieve the LinearLayout and add the adView.
		LinearLayout layout = findViewById(R.id.publicidad);
		layout.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Start loading the ad.
		adView.loadAd(adRequest);

		// //////////Publicidad Intersticial/////////////////////
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest2 = new AdRequest.Builder()
				.build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest2);

		etiqueta = findViewById(R.id.etiqueta_uno);
		et1 = findViewById(R.id.etiqueta_1);
		et2 = findViewById(R.id.etiqueta);

		objArchivo = new archivito(this);
		etiqueta.setText(objArchivo.leer());
		et1.setText(objArchivo.leerscore());
		et2.setText(objArchivo.leerrecord());
		
		// Loads the saved record into rec. If it cannot be parsed, rec stays 0.
		String h = objArchivo.leerrecord();
		try {
			// convertidor de char a int
			if((convertir(h))!="")
			{
			rec = Integer.parseInt(convertir(h));
			}
		} catch (Exception e) {
		}
		

		// Click play
		TextView play = findViewById(R.id.play_button);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Call a new Activity with toast play
				Toast.makeText(getApplicationContext(), R.string.menuplay,
						Toast.LENGTH_SHORT).show();
				empiezaJuego();

			}

		});

	}

	// display banner para el intersticial
	public void displayInterstitial() {
		// If the interstitial is loaded when it's needed, show it.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	// /////////////METODO GUARDAR
	public void guar(int bb) {
		// Podemos elegir los mismos espcacios, para ubicar los datos que persiste
		objArchivo.escribir("                                 ");
		
		// Stores the latest score even when it is not a record.
		objArchivo.escribirscore("" + bb);
		
		// The record is replaced only when bb is strictly higher. If the stored value cannot be
		// parsed, for example because none exists yet, bb becomes the record.
		String h = objArchivo.leerrecord();
		
		try {
			// convertidor de char a int
			if((convertir(h))!="")
			{
			
			int x = Integer.parseInt(convertir(h));
			if (bb > x) {
				objArchivo.escribirrecord("" + bb);
				rec = bb;
				recordf = bb;
				
			}
			}
		} catch (Exception e) {
			rec= bb;	
			recordf = bb;
			objArchivo.escribirrecord("" + bb);
		}
	

		// Refreshes the three labels from storage so they match what was just written.
		etiqueta.setText(objArchivo.leer());
		et1.setText(objArchivo.leerscore());
		et2.setText(objArchivo.leerrecord());
	}

	/**
	 * Copies characters up to and including the last one in the leading run that is followed by a
	 * non-digit. For example, "123 x" gives "123". The first character is copied even if it is not
	 * a digit. If the string ends in a digit, charAt throws StringIndexOutOfBoundsException, and
	 * both callers catch it.
	 */
	public String convertir(String h) {
		int i = 0;
		char c, cc;
		String hh = "";
		
		

		do {
			
			c = h.charAt(i);
			cc = h.charAt(i + 1);
			hh = hh + c;
			i++;

		} while (cc == '0' || cc == '1' || cc == '2' || cc == '3' || cc == '4'
				|| cc == '5' || cc == '6' || cc == '7' || cc == '8'
				|| cc == '9');

		return hh;
	}

	// //////////////////////////////////////////////////////////////////
	private void empiezaJuego() {
		Intent juego1 = new Intent(this, juego.class);		
		
		// Request code 1 must match the case in onActivityResult.
		startActivityForResult(juego1, 1);
	}

	// Activity resultado
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// caso 1
		case 1:
			if (resultCode == RESULT_OK) 
			{			
				// obtenemos el dato que se envio de puntos
				puntos = data.getExtras().getInt("PUNTOS");
				// Salvamos el valor de la puntuación más alta
				guar(puntos);
				f = true;
				
			}
			break;
		}
	}

	// Salir mediante mensaje
	public void salir() {
		BroadcastReceiver finalizar = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				finish();
			}

		};

		registerReceiver(finalizar, new IntentFilter(
				"cualquier.nombre.TERMINAR_ACT_1"));
	}

	@Override
	public void onSignInFailed() {
		findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		findViewById(R.id.sign_out_button).setVisibility(View.GONE);

	}

	@Override
	public void onSignInSucceeded() {
		
		
		
		findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);

	}

	@Override
	 public void onClick (View view) {
		
				// Any exception raised by these actions is swallowed, so a failed call leaves the
				// screen unchanged.
				try {	
				
				switch (view.getId()) {
				
				case R.id.sign_in_button:
					 
					if (view.getId() == R.id.sign_in_button) {

						beginUserInitiatedSignIn();
					}
				
					break;
					
				case R.id.sign_out_button:
				
					
					// The record is sent before signOut, while the client is still connected.
					if (f){
					// enviamos el record al ranking
					 Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_candyworld), recordf);}
					
				signOut();
					
					findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
					findViewById(R.id.sign_out_button).setVisibility(View.GONE);
				break;
				
				case R.id.ranking:
					
					f = true;
					 // The score is submitted and the leaderboard screen opened only when signed in;
					 // else the alert shows.
					 if(isSignedIn())
					 {
					 Games.Leaderboards.submitScore(getApiClient(),getString(R.string.leaderboard_candyworld), rec);
					startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_candyworld)),
							REQUEST_LEADERBOARD);
					 }else
					 {
						 showAlert(getString(R.string.leaderboards_not_available));
					 }
					
					break;
					
				}
				
			} catch (Exception ex) {
				
			}
	}
	
}
