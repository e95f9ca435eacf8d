/*
 * Runs a scripted, step-by-step tutorial over the main game screen using two popup windows: a
 * full-screen modal that moves on with each finger lift, and a top banner that stays up while the
 * player acts on the board. Construction inflates both views, hides most controls, sets the
 * welcome text and registers a one-time layout listener that shows the modal once the root layout
 * exists. The shared field pasoPendiente links the two kinds of progress: modal taps chain touch
 * interceptors, each replacing the last, while board actions reach advanceTutorialStep, which
 * dispatches on that number. Buttons are enabled and pulsed by index, and player tiles by letter.
 * The closing stage starts from showThirdWordTutorial, which opens and folds the config menu on
 * delayed handlers before the final message.
 */
package tk.sylatro.palabraspensadas;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

class Tutorial {

	/**
	 * Host activity; every view lookup and button index below resolves against its layout.
	 */
	private MainActivity contexto;
	/**
	 * Top banner window; it stays null until the second modal tap of the first word creates it, so
	 * methods that dismiss or show it need that step to have run.
	 */
	private PopupWindow popUp;
	/**
	 * Title and body views of the banner and the modal; ContinuarTutorial fills them from the two
	 * inflated layouts.
	 */
	private CustomTextView tvMensajesTutorialTitulo, tvMensajesTutorialTexto, tvMensajesTutorialTextoModal, tvMensajesTutorialTituloModal;
	/**
	 * Anchor view for every showAtLocation call on both popups.
	 */
	private RelativeLayout RLPrincipal;
	private View popupView;
	/**
	 * Full-screen modal window created in CrearDialog; each modal step shows this same instance
	 * again and swaps its touch interceptor to decide what the next tap does.
	 */
	private PopupWindow popUpModal;
	private View popupViewModal;
	/**
	 * Modal message container whose CENTER_VERTICAL rule is toggled: Acertada1 sets it to 0 and
	 * Nivel1Pasado sets it back to 1.
	 */
	private LinearLayout LLMensajesTutorialModal;
	/**
	 * pasoPendiente holds the pending step read by advanceTutorialStep; only the step methods and
	 * their touch handlers change it.
	 */
	private int pasoPendiente,anchoLLPuntosOtros;

	Tutorial(Context context) {
		// The cast requires a MainActivity; any other Context throws ClassCastException here.
		contexto = (MainActivity) context;
		
		// The tutorial starts immediately, so RLPrincipal and the button and tile views must
		// already be in the activity's layout when this object is built.
		main();
	}
	/*------------------------------------*/
	/*		8 PASO. 						*/
	/*	Barajar una única vez 			*/
	/*------------------------------------*/
	private void BarajarUsado() {
		// Step 8, reached after the shuffle button is used: delete and shuffle are disabled, the
		// shuffle pulse is stopped, and the second word begins by allowing only the L tile.
		HabilitarBoton(0, false);
		
		HabilitarBoton(2, false);
		AnimarBoton(2, false);
		
		// This helper paints the L, I, S and O tiles green but makes only tiles equal to the given
		// letter clickable.
		HabilitarFichaJugadorPalabra2("L");
		
		tvMensajesTutorialTexto.setText(R.string.Titulo_1Acertada_3DespuesDeBarajar);
		
		pasoPendiente = 9;
	}
	
	/*------------------------------------*/
	/*	Obtiene las vistas de los mensajes	*/
	/*	y empieza con la primera palabra.	*/
	/*------------------------------------*/
	private void ContinuarTutorial() {
		// These lookups need the views inflated in CrearDialog; they work before either popup is
		// shown because findViewById searches the detached view tree.
		tvMensajesTutorialTitulo = popupView.findViewById(R.id.tvMensajesTutorialTitulo);
		tvMensajesTutorialTexto = popupView.findViewById(R.id.tvMensajesTutorialTexto);
		LLMensajesTutorialModal = popupViewModal.findViewById(R.id.LLMensajesTutorialModal);
		tvMensajesTutorialTituloModal = popupViewModal.findViewById(R.id.tvMensajesTutorialTituloModal);
		tvMensajesTutorialTextoModal = popupViewModal.findViewById(R.id.tvMensajesTutorialTextoModal);

		TutorialPrimeraPalabra();
	}
	/*------------------------------------*/
	/*	Crea los popUp de los mensajes del	*/
	/*	tutorial.							*/
	/*------------------------------------*/
	private void CrearDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both message layouts are inflated without a parent; the PopupWindow constructors below
		// supply their sizes.
		popupView = layoutInflater.inflate(R.layout.layout_mensajes_tutorial, null);
		popupViewModal = layoutInflater.inflate(R.layout.layout_mensajes_tutorial_modal, null);
		
		// The immersive flags go on the modal view before it is first shown.
		fullScreenImmersive();
		
		RLPrincipal = contexto.findViewById(R.id.RLPrincipal);
		// Matching the parent in both directions makes the modal cover the whole screen, so its
		// touch interceptor receives every tap while it is up.
		popUpModal = new PopupWindow(popupViewModal, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		popUpModal.setBackgroundDrawable(new BitmapDrawable());
		popUpModal.setFocusable(false);
		popUpModal.setOutsideTouchable(true);

		// Después de inicializar los popUp se lanza el primero.
		ViewTreeObserver vto = RLPrincipal.getViewTreeObserver();
		// If the observer is no longer alive, no listener is added and the welcome modal is never
		// shown.
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Waiting for a layout pass means RLPrincipal is attached and laid out before
					// the modal is anchored to it.
					popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);

					// Quitamos escuchador para evitar que salte cada vez que se abre el teclado.
					contexto.removeOnGlobalLayoutListener(RLPrincipal, this);
				}
			});
		}
	}
	/*----------------------------------*/
	/*		Este método habilita o des-	*/
	/*		habilita el botón y su im-	*/
	/*		agen.						*/
	/*----------------------------------*/
	private void HabilitarBoton(int boton, boolean bool) {
		// Index map: 0 delete, 1 map, 2 shuffle, 3 solve, 4 definition, 5 config, 6 help, 7 mute,
		// 8 exit; any other index returns without change. true makes the button visible and
		// enabled, while false only disables it and leaves visibility as it was. For example,
		// HabilitarBoton(3, true) reveals the solve button hidden by
		// OcultarObjetosSegunPalabrasAcertadas and enables it.
		ImageButton ib = null;
		switch (boton) {
			case 0:
				ib = contexto.findViewById(R.id.ibBorrar); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			case 1:
				ib = contexto.findViewById(R.id.ibMapa); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			case 2:
				ib = contexto.findViewById(R.id.ibBarajar); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			case 3:
				ib = contexto.findViewById(R.id.ibResuelvePalabra); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			case 4:
				ib = contexto.findViewById(R.id.ibDefinicion); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			case 5:
				ib = contexto.findViewById(R.id.ibConfig); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			case 6:
				ib = contexto.findViewById(R.id.ibAyuda); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			case 7:
				ib = contexto.findViewById(R.id.ibMute); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			case 8:
				ib = contexto.findViewById(R.id.ibSalir); if(bool) ib.setVisibility(View.VISIBLE);
				break;
			default:
				return;
		}
		ib.setEnabled(bool);
	}
	/*----------------------------------*/
	/*		Este método habilita o des-	*/
	/*		habilita la imagen de la fi-*/
	/*		cha del jugador.			*/
	/*----------------------------------*/
	private void HabilitarFichaJugador(String letra) {
		// Walks the first getNumeroCasillasMaximas children of LLFichas, pairing child i with
		// entry i of the activity's tile list; both must hold at least that many items.
		LinearLayout layout = contexto.findViewById(R.id.LLFichas);
		for(int indice = 0; indice < contexto.getNumeroCasillasMaximas(); indice ++){
			RelativeLayout rellayoutFicha = (RelativeLayout)layout.getChildAt(indice);
			FichaJugador fichajugador = contexto.getListaFichasJugador().get(indice);
			// Child 0 of each tile layout is taken as its image.
			ImageView imageViewFicha = (ImageView) rellayoutFicha.getChildAt(0);
			
			// Only tiles whose letter equals the argument and that are not disabled turn green and
			// clickable; every other tile is reset to the normal image and made unclickable, so
			// each call replaces the previous selection.
			if(fichajugador.getFichaJugador().equals(letra) && fichajugador.isDisabled() == false){
				imageViewFicha.setImageResource(R.drawable.selector_tecla_normal_verde);
				fichajugador.habilitarClic(true, rellayoutFicha);
			}
			else{
				imageViewFicha.setImageResource(R.drawable.selector_tecla_normal);
				fichajugador.habilitarClic(false, rellayoutFicha);
			}
		}
	}
	
	/*----------------------------------*/
	/*		Este método habilita o des-	*/
	/*		habilita la imagen de la fi-*/
	/*		cha del jugador.			*/
	/*----------------------------------*/
	private void HabilitarFichaJugadorPalabra2(String letra) {
		LinearLayout layout = contexto.findViewById(R.id.LLFichas);
		for(int indice = 0; indice < contexto.getNumeroCasillasMaximas(); indice ++){
			RelativeLayout rellayoutFicha = (RelativeLayout)layout.getChildAt(indice);
			FichaJugador fichajugador = contexto.getListaFichasJugador().get(indice);
			ImageView imageViewFicha = (ImageView) rellayoutFicha.getChildAt(0);
			
			// Green is applied to L, I, S and O on every call and never reset here, so the whole
			// second word stays highlighted while the player places its letters.
			if(fichajugador.getFichaJugador().equals("L") || fichajugador.getFichaJugador().equals("I") || 
					fichajugador.getFichaJugador().equals("S") || fichajugador.getFichaJugador().equals("O"))
				imageViewFicha.setImageResource(R.drawable.selector_tecla_normal_verde);
			
			// Unlike HabilitarFichaJugador, clickability here ignores isDisabled and only compares
			// the letter.
			if(fichajugador.getFichaJugador().equals(letra))
				fichajugador.habilitarClic(true, rellayoutFicha);
			else
				fichajugador.habilitarClic(false, rellayoutFicha);
		}
	}
	
	/*----------------------------------*/
	/*		Este método habilita el clic*/
	/*		de todas las fichas del ju-	*/
	/*		gador.						*/
	/*----------------------------------*/
	private void HabilitarTodasFichaJugador() {
		// Restores clicks on every tile without touching their images.
		LinearLayout layout = contexto.findViewById(R.id.LLFichas);
		for(int indice = 0; indice < contexto.getNumeroCasillasMaximas(); indice ++){
			RelativeLayout rellayoutFicha = (RelativeLayout)layout.getChildAt(indice);
			FichaJugador fichajugador = contexto.getListaFichasJugador().get(indice);
			fichajugador.habilitarClic(true, rellayoutFicha);
		}
	}
	
	/*------------------------------------*/
	/*		7 PASO. 						*/
	/*	Usar Mapa							*/
	/*------------------------------------*/
	private void MapaUsado() {
		// Step 7, reached after the map is used: the banner closes and the modal explains the map;
		// one tap returns to the banner, stops the map pulse and starts the shuffle pulse.
		popUp.dismiss();
		
		tvMensajesTutorialTituloModal.setVisibility(View.VISIBLE);
		tvMensajesTutorialTituloModal.setText(R.string.Titulo_1Acertada_3);
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_1Acertada_3a);
		popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);
		
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift advances the step; other actions return false so the popup
				// handles them as usual.
				if(event.getAction() == MotionEvent.ACTION_UP){
					popUpModal.dismiss();
					
					tvMensajesTutorialTexto.setText(R.string.Titulo_1Acertada_3Barajar);
					popUp.showAtLocation(RLPrincipal, Gravity.TOP, 0, 0);
					
					HabilitarBoton(1, false);
					AnimarBoton(1, false);
					
					HabilitarBoton(2, true);
					AnimarBoton(2, true);
					
					// The player must now shuffle; the next advanceTutorialStep call runs
					// BarajarUsado.
					pasoPendiente = 8;// Barajar.
					
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	/*------------------------------------*/
	/*		Fin Nivel 1					*/
	/*------------------------------------*/
	private void Nivel1Pasado() {
		// Step 6, end of the first word: the modal shows a congratulation with the current score.
		TextView txtPuntos = contexto.findViewById(R.id.txtPuntos);
		popUp.dismiss();
		
		tvMensajesTutorialTituloModal.setVisibility(View.VISIBLE);
		tvMensajesTutorialTituloModal.setText(R.string.Titulo_0Acertada_BienHecho);
		// The cast and parseInt require txtPuntos to hold a String made only of digits; any other
		// text throws ClassCastException or NumberFormatException.
		tvMensajesTutorialTextoModal.setText(contexto.getString(R.string.Titulo_0Acertada_Puntos, Integer.parseInt((String) txtPuntos.getText())));

		LayoutParams layoutParams = (LayoutParams)LLMensajesTutorialModal.getLayoutParams();
		// Centers the message box again after Acertada1 uncentered it for the first-word
		// explanations.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		LLMensajesTutorialModal.setLayoutParams(layoutParams);
		
		popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);
		// This interceptor is not dismissed on tap; TutorialSegundaPalabra reuses the open modal
		// and installs the next interceptor itself.
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					TutorialSegundaPalabra();
					
					return true;
				}
				else{
					return false;
				}
			}
		});
		
	}
	/*------------------------------------*/
	/*		Fin Nivel 2					*/
	/*------------------------------------*/
	private void Nivel2Pasado() {
		// Step 12, end of the second word: the definition area is revealed, then three modal taps
		// in a row, each installing the next interceptor, lead to the banner with the solve button
		// enabled and pulsing.
		contexto.findViewById(R.id.LLDefinicion).setVisibility(View.VISIBLE);
		popUp.dismiss();
		
		tvMensajesTutorialTituloModal.setVisibility(View.GONE);
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_2Acertada_1);
		popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);
		
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					tvMensajesTutorialTituloModal.setVisibility(View.VISIBLE);
					tvMensajesTutorialTituloModal.setText(R.string.Titulo_2Acertada_2);
					tvMensajesTutorialTextoModal.setText(R.string.Titulo_2Acertada_3);
					
					popUpModal.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_UP){
								HabilitarFichaJugador("");
								tvMensajesTutorialTituloModal.setVisibility(View.GONE);
								tvMensajesTutorialTextoModal.setText(R.string.Titulo_2Acertada_4);
								
								popUpModal.setTouchInterceptor(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										if(event.getAction() == MotionEvent.ACTION_UP){
											contexto.findViewById(R.id.ibResuelvePalabra).setVisibility(View.VISIBLE);		
											popUpModal.dismiss();
											popUp.showAtLocation(RLPrincipal, Gravity.TOP, 0, 0);
											
											tvMensajesTutorialTexto.setText(R.string.Titulo_2Acertada_5);
											HabilitarBoton(3, true);
											AnimarBoton(3, true);
											// The next board action reported through
											// advanceTutorialStep runs Palabra3_BotonResolver.
											pasoPendiente = 13;
											
											return true;
										}
										else{
											return false;
										}
									}
								});
								
								return true;
							}
							else{
								return false;
							}
						}
					});
					
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	
	/*--------------------------------------*/
	/*	Define los objetos que se ocultan 	*/
	/*	dependiendo de las palabras acerta	*/
	/*	das.								*/
	/*--------------------------------------*/
	private void OcultarObjetosSegunPalabrasAcertadas() {
		// INVISIBLE keeps each control's layout space, so the board does not shift when later
		// steps reveal them one by one.
		contexto.findViewById(R.id.ibConfig).setVisibility(View.INVISIBLE);
		contexto.findViewById(R.id.ibResuelvePalabra).setVisibility(View.INVISIBLE);
		contexto.findViewById(R.id.ibDefinicion).setVisibility(View.INVISIBLE);
		contexto.findViewById(R.id.ibMapa).setVisibility(View.INVISIBLE);
		contexto.findViewById(R.id.ibBarajar).setVisibility(View.INVISIBLE);
		contexto.findViewById(R.id.LLDefinicion).setVisibility(View.INVISIBLE);
		contexto.findViewById(R.id.LLPuntos).setVisibility(View.INVISIBLE);
		ViewGroup LLPuntosOtros = contexto.findViewById(R.id.LLPuntosOtros);
		LLPuntosOtros.setVisibility(View.INVISIBLE);
		contexto.findViewById(R.id.ibBorrar).setVisibility(View.INVISIBLE);
	}
	/*------------------------------------*/
	/*	Tutorial Segunda palabra. Letra I. 	*/
	/*------------------------------------*/
	private void Palabra2_PuestaLetraI() {
		HabilitarBoton(0, false);
		
		HabilitarFichaJugadorPalabra2("S");
		
		pasoPendiente = 11;
	}
	/*------------------------------------*/
	/*	Tutorial Segunda palabra. Letra L. 	*/
	/*------------------------------------*/
	private void Palabra2_PuestaLetraL() {
		HabilitarBoton(0, false);
		
		HabilitarFichaJugadorPalabra2("I");
		
		pasoPendiente = 10;
	}
	/*------------------------------------*/
	/*	Tutorial Segunda palabra. Letra S. 	*/
	/*------------------------------------*/
	private void Palabra2_PuestaLetraS() {
		// Step 11, after S is placed: only O becomes clickable; placing it leads to step 12,
		// Nivel2Pasado.
		HabilitarBoton(0, false);
		
		HabilitarFichaJugadorPalabra2("O");
		
		pasoPendiente = 12;
	}
	/*------------------------------------*/
	/*		14 PASO. 						*/
	/*	Pulsa sobre el botón definición.	*/
	/*------------------------------------*/
	private void Palabra3_BotonDefinicion() {
		// Step 14, after the definition button is used: its pulse stops and the modal shows one
		// message; the tap re-enables delete, map, shuffle and all tiles so the player can play
		// freely.
		AnimarBoton(4, false);
		
		popUp.dismiss();
		
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_2Acertada_9);
		popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);
		
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					HabilitarBoton(0, true);
					HabilitarBoton(1, true);
					HabilitarBoton(2, true);
					HabilitarTodasFichaJugador();
					popUpModal.dismiss();
					
					tvMensajesTutorialTexto.setText(R.string.Titulo_2Acertada_10);
					popUp.showAtLocation(RLPrincipal, Gravity.TOP, 0, 0);
					
					// Step 15 has no case in advanceTutorialStep, so board actions no longer
					// advance the tutorial; the next stage depends on showSecondWordFinalText and
					// showThirdWordTutorial, which are not called within this class.
					pasoPendiente = 15;
					
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	/*------------------------------------*/
	/*		13 PASO. 						*/
	/*	Pulsa sobre el botón resolver.		*/
	/*------------------------------------*/
	private void Palabra3_BotonResolver() {
		// Step 13, after the solve button is used: two modal taps explain it, then solve is
		// disabled and stops pulsing, and the definition button is enabled and starts pulsing.
		popUp.dismiss();
		
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_2Acertada_6);
		popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					tvMensajesTutorialTextoModal.setText(R.string.Titulo_2Acertada_7);
					
					popUpModal.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_UP){
								HabilitarFichaJugador("");
								
								HabilitarBoton(3, false);
								AnimarBoton(3, false);
								
								HabilitarBoton(4, true);
								AnimarBoton(4, true);
								popUpModal.dismiss();
								
								tvMensajesTutorialTexto.setText(R.string.Titulo_2Acertada_8);
								popUp.showAtLocation(RLPrincipal, Gravity.TOP, 0, 0);
								
								pasoPendiente = 14;
								
								return true;
							}
							else{
								return false;
							}
						}
					});
					
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	/*------------------------------------*/
	/*	Mostrar la bienvenida y la expli-	*/
	/*	cación de la primera palabra.		*/
	/*------------------------------------*/
	private void TutorialPrimeraPalabra() {
		// The welcome text is set before the modal appears, because CrearDialog only shows it from
		// the layout callback that runs later.
		tvMensajesTutorialTituloModal.setText(R.string.Titulo_0Acertada_Bienvenido);
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_0Acertada_Objetivo);
		
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			// Helpers local to this listener: Acertada1 runs on the first tap, and
			// Acertada1_PonerLetraC on the second, after the interceptor has been swapped.
			private void Acertada1() {
				LayoutParams layoutParams = (LayoutParams)LLMensajesTutorialModal.getLayoutParams();
				// Removing vertical centering places the message box by the layout's other rules
				// while the first word is explained.
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				LLMensajesTutorialModal.setLayoutParams(layoutParams);
				tvMensajesTutorialTituloModal.setVisibility(View.GONE);
				tvMensajesTutorialTextoModal.setText(R.string.Titulo_0Acertada_Palabra1);
			}

			private void Acertada1_PonerLetraC() {
				popUpModal.dismiss();
				
				tvMensajesTutorialTitulo.setVisibility(View.GONE);
				tvMensajesTutorialTexto.setText(R.string.Titulo_0Acertada_Palabra1a);
				// The banner is created non-focusable with wrap-content height, so it covers only
				// a strip at the top and leaves the board exposed for the player's moves.
				popUp = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
				popUp.showAtLocation(RLPrincipal, Gravity.TOP, 0, 0);
				HabilitarFichaJugador("C");
				
				// From here board actions drive progress: the next advanceTutorialStep call runs
				// Acertada1_PonerLetraA1.
				pasoPendiente = 1;
			}
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					Acertada1();
					
					popUpModal.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_UP){
								Acertada1_PonerLetraC();
								
								return true;
							}
							else{
								return false;
							}
						}
					});
					
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	/*------------------------------------*/
	/*	Explica segunda palabra				*/
	/*------------------------------------*/
	private void TutorialSegundaPalabra() {
		// Runs on the tap that closes the first-word message, with the modal still on screen: it
		// reveals the score panels and needs two more taps before handing control to the banner.
		tvMensajesTutorialTituloModal.setVisibility(View.GONE);
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_1Acertada_1);
		
		View LLPuntos = contexto.findViewById(R.id.LLPuntos);
		View LLPuntosOtros = contexto.findViewById(R.id.LLPuntosOtros);
		LLPuntos.setVisibility(View.VISIBLE);
		LLPuntosOtros.setVisibility(View.VISIBLE);
		
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					tvMensajesTutorialTextoModal.setText(R.string.Titulo_1Acertada_2);
					
					popUpModal.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_UP){
								popUpModal.dismiss();
								
								// Normally the banner already exists from the first word; this
								// creates it only if it is still null.
								if(popUp == null)
									popUp = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
								
								popUp.showAtLocation(RLPrincipal, Gravity.TOP, 0, 0);
								tvMensajesTutorialTitulo.setVisibility(View.GONE);
								tvMensajesTutorialTexto.setText(R.string.Titulo_1Acertada_2Mapa);
								
								HabilitarFichaJugador("");
								HabilitarBoton(1, true);
								AnimarBoton(1, true);
								// The player must now press the pulsing map button; the next
								// advanceTutorialStep call runs MapaUsado.
								pasoPendiente = 7;
								
								return true;
							}
							else{
								return false;
							}
						}
					});
					
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	/*------------------------------------*/
	/*	Mostrar la explicación del fin del 	*/
	/*	tutorial	 						*/
	/*------------------------------------*/
	private void finalizarTutorial(){
		// Makes every tile clickable and shows and enables all nine buttons, indexes 0 to 8,
		// before the last message.
		HabilitarTodasFichaJugador();
		
		for(int indiceBoton = 0; indiceBoton < 9; indiceBoton++){
			HabilitarBoton(indiceBoton, true);
		}
		
		tvMensajesTutorialTituloModal.setVisibility(View.VISIBLE);
		tvMensajesTutorialTituloModal.setText(R.string.Titulo_3Acertada_3);
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_3Acertada_4);
		
		popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					// The last tap only closes the modal; pasoPendiente is not changed here.
					popUpModal.dismiss();
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	/*------------------------------------*/
	/*		Método para que los elementos 	*/
	/* animados sean de forma indefinida	*/
	/*------------------------------------*/
	private void AnimarBoton(int boton, boolean bool) {
		// Indexes 1 to 4 pick map, shuffle, solve and definition; any other index, 0 included,
		// pulses the delete button, unlike HabilitarBoton, which ignores unknown indexes.
		ImageButton ib = null;
		switch (boton) {
			case 1:
				ib = contexto.findViewById(R.id.ibMapa);
				break;
			case 2:
				ib = contexto.findViewById(R.id.ibBarajar);
				break;
			case 3:
				ib = contexto.findViewById(R.id.ibResuelvePalabra);
				break;
			case 4:
				ib = contexto.findViewById(R.id.ibDefinicion);
				break;
			default:
				ib = contexto.findViewById(R.id.ibBorrar);
				break;
		}
		
		if(bool){
			// Scales from 85% to full size around the button's center over 1000 ms; REVERSE with
			// INFINITE repeats gives a continuous pulse, shrinking and growing once every 2
			// seconds.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f,1,0.85f,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setDuration(1000);
			scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
			scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
			ib.startAnimation(scaleAnimation);
		}
		else{
			// clearAnimation stops the pulse and returns the button to its normal drawing.
			ib.clearAnimation();
		}
	}
	/*------------------------------------*/
	/*	Cambia el mensaje de pantalla		*/
	/*------------------------------------*/
	void showThirdWordTutorial() {
		// Starts the closing stage: the solve button is enabled and the banner is dismissed, so
		// popUp must already exist.
		HabilitarBoton(3, true);
		
		popUp.dismiss();
		
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_3Acertada_1);
		popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);
		
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					
					contexto.findViewById(R.id.ibConfig).setVisibility(View.VISIBLE);
					// callOnClick runs the map button's click listener directly, as if the player
					// had pressed it.
					contexto.findViewById(R.id.ibMapa).callOnClick();
					tvMensajesTutorialTextoModal.setText(R.string.Titulo_3Acertada_2);
					popUpModal.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_UP){
								popUpModal.dismiss();
								
								HabilitarFichaJugador("");
								// Disables, without hiding, all nine buttons while the config menu
								// is opened and folded automatically.
								for(int indiceBoton = 0; indiceBoton < 9; indiceBoton++)
									HabilitarBoton(indiceBoton, false);
								
								contexto.findViewById(R.id.ibConfig).callOnClick();
								// Handler() binds to the looper of the calling thread, the UI
								// thread here because this runs from a touch event; plegarIbConfig
								// runs one second later.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										plegarIbConfig();
									}
								}, 1000);
								
								return true;
							}
							else{
								return false;
							}
						}
					});
					
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	/*------------------------------------*/
	/*	Cambia el mensaje de pantalla		*/
	/*------------------------------------*/
	void showSecondWordFinalText(){
		// Only changes the banner text; the step number and the visible popups stay as they are.
		tvMensajesTutorialTexto.setText(R.string.Titulo_2Acertada_11);
	}
	/*------------------------------------*/
	/*	Pone el popUp modal en pantalla	*/
	/*	completa inmersiva.				*/
	/*------------------------------------*/
	@SuppressWarnings("deprecation")
	private void fullScreenImmersive() {
		// Sticky immersive mode hides the status and navigation bars; they reappear briefly on a
		// swipe from an edge and then hide again.
		popupViewModal.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN	| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}
	
	/*---------------------------------------*/
	/*	Avanza el tutorial según el paso	*/
	/*	actual.								*/
	/*---------------------------------------*/
	void advanceTutorialStep() {
		// Each step method sets pasoPendiente to the step that the next call must run, so the
		// tutorial only moves forward in this order: 1–6 first word, 7–8 map and shuffle, 9–12
		// second word, 13–14 solve and definition buttons. A value with no case, such as 0 before
		// the first word or 15 after the definition step, makes a call do nothing.
		switch (pasoPendiente) {
		case 1:
			Acertada1_PonerLetraA1();
			break;
		case 2:
			Acertada1_PonerLetraS();
			break;
		case 3:
			Acertada1_BorrarLetra();
			break;
		case 4:
			Acertada1_PonerLetraR();
			break;
		case 5:
			Acertada1_PonerLetraA2();
			break;
		case 6:
			Nivel1Pasado();
			break;
		case 7:
			MapaUsado();
			break;
		case 8:
			BarajarUsado();
			break;
		case 9:
			Palabra2_PuestaLetraL();
			break;
		case 10:
			Palabra2_PuestaLetraI();
			break;
		case 11:
			Palabra2_PuestaLetraS();
			break;
		case 12:
			Nivel2Pasado();
			break;
		case 13:
			Palabra3_BotonResolver();
			break;
		case 14:
			Palabra3_BotonDefinicion();
			break;
		}
	}

	/*------------------------------------*/
	/*		1 PASO. 						*/
	/*	Ha puesto Letra Primera de banquillo	*/
	/*------------------------------------*/
	private void Acertada1_PonerLetraA1() {
		// Step 1, after C is placed: only A becomes clickable.
		tvMensajesTutorialTexto.setText(R.string.Titulo_0Acertada_Palabra1b);
		
		HabilitarFichaJugador("A");
		
		pasoPendiente= 2;
	}
	/*------------------------------------*/
	/*		2 PASO. 						*/
	/*	Ha puesto Letra Segunda de banquillo	*/
	/*------------------------------------*/
	private void Acertada1_PonerLetraS() {
		// Step 2, after A is placed: only S becomes clickable.
		tvMensajesTutorialTexto.setText(R.string.Titulo_0Acertada_Palabra1c);
		
		HabilitarFichaJugador("S");
		
		pasoPendiente= 3;
	}
	/*------------------------------------*/
	/*		3 PASO. 						*/
	/*	Explica cómo borrar la última letra	*/
	/*------------------------------------*/
	private void Acertada1_BorrarLetra() {
		// Step 3, after S is placed: the modal explains deleting; its tap returns to the banner
		// with the delete button enabled and pulsing.
		popUp.dismiss();
		
		popUpModal.showAtLocation(RLPrincipal, Gravity.CENTER, 0, 0);
		tvMensajesTutorialTextoModal.setText(R.string.Titulo_0Acertada_Palabra1d);
		
		popUpModal.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					popUpModal.dismiss();
					popUp.showAtLocation(RLPrincipal, Gravity.TOP, 0, 0);
					tvMensajesTutorialTexto.setText(R.string.Titulo_0Acertada_Palabra1e);
					
					HabilitarFichaJugador("");
					HabilitarBoton(0, true);
					AnimarBoton(0, true);
					pasoPendiente = 4;
					
					return true;
				}
				else{
					return false;
				}
			}
		});
	}
	/*------------------------------------*/
	/*		4 PASO. 						*/
	/*	Pone Letra R desde banquillo		*/
	/*------------------------------------*/
	private void Acertada1_PonerLetraR() {
		// Step 4, after the delete button is used: it is disabled and stops pulsing, and only R
		// becomes clickable.
		HabilitarBoton(0, false);
		AnimarBoton(0, false);
		tvMensajesTutorialTexto.setText(R.string.Titulo_0Acertada_Palabra1f);
		
		HabilitarFichaJugador("R");
		
		pasoPendiente = 5;
	}
	/*------------------------------------*/
	/*		5 PASO. 						*/
	/*	Pone Letra A desde banquillo		*/
	/*------------------------------------*/
	private void Acertada1_PonerLetraA2() {
		// Step 5, after R is placed: the delete pulse was already cleared in step 4, so only the
		// enabled state is reset; the next A completes the word and leads to Nivel1Pasado.
		HabilitarBoton(0, false);
		tvMensajesTutorialTexto.setText(R.string.Titulo_0Acertada_Palabra1g);
		
		HabilitarFichaJugador("A");
		
		pasoPendiente = 6;
	}

	/*------------------------------------*/
	/*	Pliega el menú de configuración y	*/
	/*	termina el tutorial.				*/
	/*------------------------------------*/
	private void plegarIbConfig() {
		// Clicking config a second time folds the menu opened in showThirdWordTutorial; the final
		// message follows one second later, about two seconds after the last tap.
		contexto.findViewById(R.id.ibConfig).callOnClick();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Si el jugador ya salió de la partida, no hay ventana donde mostrar el mensaje.
				if(!contexto.isFinishing() && !contexto.isDestroyed()){
					finalizarTutorial();
				}
			}
		}, 1000);
	}

	/*------------------------------------*/
	/*	Crea los popUp, oculta los objetos	*/
	/*	y empieza el tutorial.				*/
	/*------------------------------------*/
	private void main() {
		// Order matters: CrearDialog creates the views and the modal that ContinuarTutorial reads,
		// and hiding the controls here happens before the layout callback shows the welcome modal.
		CrearDialog();
		OcultarObjetosSegunPalabrasAcertadas();
		ContinuarTutorial();
	}
}
