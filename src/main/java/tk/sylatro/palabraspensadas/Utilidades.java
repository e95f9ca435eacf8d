/*
 * Static and instance helpers for a Spanish word game: a fixed word-to-definition table, round
 * setup, random letters, screen and view geometry, and an immersive display mode. The key order of
 * the table from getDefinitions drives prepararRonda. That method picks the word at the round's
 * index and fills the player's tiles on the Tablero with tutorial letters, or with the word padded
 * by random letters. It then builds letter arrangements of the word's length through
 * generarPermutaciones and the recursive permutation, and hands them to GestorBD to collect
 * further words with their definitions. The other methods stand alone, and several are instance
 * methods, so callers need a Utilidades object for them.
 */
package tk.sylatro.palabraspensadas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

public class Utilidades {
    /**
     * Builds a new insertion-ordered map from word to definition on every call. Order matters:
     * prepararRonda turns the key set into an array and indexes it by round number, so moving,
     * adding or removing an entry changes which word each round uses. When this map is passed in,
     * the first three keys serve the tutorial rounds 0 to 2. A repeated key would replace the
     * earlier definition but keep the earlier position. The map is returned as a raw type, so
     * callers cast the values to String.
     */
    static LinkedHashMap getDefinitions(){
        LinkedHashMap<String,String>  definiciones = new LinkedHashMap<String, String>();
        definiciones.put("cara", "f. Parte anterior de la cabeza humana desde el principio de la frente hasta la punta de la barbilla.");
	    definiciones.put("liso", "adj. Dicho de una superficie: Que no presenta asperezas, adornos, realces o arrugas.");
        definiciones.put("reir", "tr. Celebrar con risa algo.");
        definiciones.put("mama", "f. Anat. Órgano glanduloso y saliente que los mamíferos tienen en número par y sirve en las hembras para la secreción de la leche.");
        definiciones.put("plan", "m. Intención, proyecto.");

        definiciones.put("moda", "f. Uso, modo o costumbre que está en boga durante algún tiempo, o en determinado país, con especialidad en los trajes, telas y adornos, principalmente los recién introducidos.");
        definiciones.put("robo", "m. Acción y efecto de robar.");
        definiciones.put("raro", "adj. Que se comporta de un modo inhabitual.");
        definiciones.put("oler", "tr. Percibir los olores.");
        definiciones.put("goma", "f. Sustancia viscosa e incristalizable que naturalmente, o mediante incisiones, fluye de diversos vegetales y después de seca es soluble en agua e insoluble en el alcohol y el éter. Disuelta en agua, sirve para pegar o adherir cosas.");
        definiciones.put("coro", "m. Conjunto de personas que en una ópera u otra función musical cantan simultáneamente una pieza concertada.");
        definiciones.put("asar", "tr. Hacer comestible un alimento por la acción directa del fuego, o la del aire caldeado, a veces rociando aquel con grasa o con algún líquido.");
        definiciones.put("beso", "m. Acción y efecto de besar.");
        definiciones.put("toro", "m. Macho bovino adulto.");
        definiciones.put("voto", "m. Expresión pública o secreta de una preferencia ante una opción.");
        definiciones.put("bidon", "m. Recipiente con cierre hermético, que se destina al transporte de líquidos o de sustancias que requieren aislamiento.");
        definiciones.put("mago", "adj. Dicho de una persona: Versada en la magia o que la practica. U. t. c. s.");
        definiciones.put("acera", "f. Orilla de la calle o de otra vía pública, generalmente enlosada, sita junto al paramento de las casas, y particularmente destinada para el tránsito de la gente que va a pie.");
        definiciones.put("dado", "m. En los juegos de azar, pieza cúbica en cuyas caras aparecen puntos, que representan distintos números, o figuras diferentes.");
        definiciones.put("peine", "m. Utensilio de madera, marfil, concha u otra materia, provisto de dientes muy juntos, con el cual se desenreda y compone el pelo.");
        definiciones.put("fusil", "m. Arma de fuego, portátil, destinada al uso de los soldados de infantería. Consta de un cañón de hierro o de acero, de ocho a diez decímetros de longitud ordinariamente, de un mecanismo con que se dispara, y de la caja a que este y aquel van unidos.");
        definiciones.put("pelo", "m. Filamento cilíndrico, sutil, de naturaleza córnea, que nace y crece entre los poros de la piel de casi todos los mamíferos y de algunos otros animales de distinta clase.");
	    definiciones.put("rival", "adj. Dicho de una persona: Que compite con otra, pugnando por obtener una misma cosa o por superar a aquella. U. m. c. s.");
        definiciones.put("lazo", "m. Atadura o nudo de cintas o cosa semejante que sirve de adorno.");
        definiciones.put("hielo", "m. Agua convertida en cuerpo sólido y cristalino por un descenso suficiente de temperatura.");
	    definiciones.put("bajo", "adj. De poca altura.");
        definiciones.put("aguja", "f. Barra pequeña y puntiaguda, de metal, hueso o madera, con un ojo por donde se pasa el hilo, cuerda, correa, bejuco, etc., con que se cose, borda o teje.");
        definiciones.put("malo", "adj. De valor negativo, falto de las cualidades que cabe atribuirle por su naturaleza, función o destino.");
        definiciones.put("nevar", "intr. impers. Caer nieve.");
        definiciones.put("error", "m. Concepto equivocado o juicio falso.");
	    definiciones.put("vaca", "f. Hembra del toro.");
        definiciones.put("salsa", "f. Composición o mezcla de varias sustancias comestibles desleídas, que se hace para aderezar o condimentar la comida.");
        definiciones.put("pera", "f. Fruto del peral.");
	    definiciones.put("plaza", "f. Lugar ancho y espacioso dentro de un poblado, al que suelen afluir varias calles.");
        definiciones.put("paso", "m. Movimiento sucesivo de ambos pies al andar.");
        definiciones.put("boxear", "intr. Practicar el boxeo.");
        definiciones.put("tocar", "tr. Ejercitar el sentido del tacto.");
	    definiciones.put("mano", "f. Parte del cuerpo humano unida a la extremidad del antebrazo y que comprende desde la muñeca inclusive hasta la punta de los dedos.");
	    definiciones.put("marino", "adj. Perteneciente o relativo al mar.");
	    definiciones.put("vacio", "adj. Falto de contenido físico o mental.");
        definiciones.put("cine", "m. Local o sala donde como espectáculo se exhiben las películas cinematográficas.");

	    definiciones.put("pulmon", "m. Órgano o cada uno de los dos órganos de la respiración del hombre y de los vertebrados que viven o pueden vivir fuera del agua, de estructura esponjosa, blando, flexible, que se comprime y se dilata, y ocupa una parte de la cavidad torácica.");
        definiciones.put("estufa", "f. Aparato destinado a calentar un recinto por electricidad o combustión de madera, gas, etc.");
	    definiciones.put("tieso", "adj. Duro, firme, rígido.");
	    definiciones.put("piel", "f. Tegumento extendido sobre todo el cuerpo del animal, que en los vertebrados está formado por una capa externa o epidermis y otra interna o dermis.");
        definiciones.put("barato", "adj. Dicho de una cosa: Vendida, comprada u ofrecida a bajo precio.");
        definiciones.put("mujer", "f. Persona del sexo femenino.");
        definiciones.put("viento", "m. Corriente de aire producida en la atmósfera por causas naturales.");
        definiciones.put("otoño", "m. Estación del año que, astronómicamente, comienza en el equinoccio del mismo nombre y termina en el solsticio de invierno.");
        definiciones.put("rojo", "adj. De color encarnado muy vivo, que corresponde a la sensación producida por el estímulo de longitudes de onda de alrededor de 640 nm o mayores. U. t. c. s. m. Es el primer color del espectro solar.");
        definiciones.put("pesado", "adj. Que pesa mucho.");
        definiciones.put("pared", "f. Obra de albañilería vertical, que cierra o limita un espacio.");
	    definiciones.put("caja", "f. Recipiente que, cubierto con una tapa suelta o unida a la parte principal, sirve para guardar o transportar en él algo.");
	    definiciones.put("casado", "adj. Dicho de una persona: Que ha contraído matrimonio. U. t. c. s.");
        definiciones.put("firme", "adj. Estable, fuerte, que no se mueve ni vacila.");
        definiciones.put("pura", "adj. Libre y exento de toda mezcla de otra cosa.");
        definiciones.put("sobaco", "m. Concavidad que forma el arranque del brazo con el cuerpo.");
        definiciones.put("abril", "m. Cuarto mes del año. Tiene 30 días.");
	    definiciones.put("pote", "m. Tiesto en forma de jarra en que se plantan y tienen flores y hierbas olorosas.");
	    definiciones.put("turbia", "f. Estado del agua corriente enturbiada por arrastres de tierras.");
	    definiciones.put("depilar", "tr. Arrancar el pelo o el vello para dejar libre de él la piel que cubre. U. t. c. prnl.");
	    definiciones.put("saludo", "m. Acción y efecto de saludar.");
        definiciones.put("zurdo", "adj. Que tiene tendencia natural a servirse preferentemente de la mano izquierda o también del pie del mismo lado. U. t. c. s.");
	    definiciones.put("duda", "f. Suspensión o indeterminación del ánimo entre dos juicios o dos decisiones, o bien acerca de un hecho o una noticia.");
	    definiciones.put("musculo", "m. Anat. Órgano compuesto principalmente de fibras contráctiles.");
	    definiciones.put("gratis", "adj. gratuito (de balde).");
        definiciones.put("bueno", "adj. De valor positivo, acorde con las cualidades que cabe atribuirle por su naturaleza o destino.");
        definiciones.put("aula", "f. Sala donde se dan las clases en los centros docentes.");
        definiciones.put("ofender", "tr. Humillar o herir el amor propio o la dignidad de alguien, o ponerlo en evidencia con palabras o con hechos.");
	    definiciones.put("resumir", "tr. Reducir a términos breves y precisos, o considerar tan solo y repetir abreviadamente lo esencial de un asunto o materia. U. t. c. prnl.");
        definiciones.put("careta", "f. Máscara o mascarilla de cartón u otra materia, para cubrir la cara.");
        definiciones.put("salud", "f. Estado en que el ser orgánico ejerce normalmente todas sus funciones.");
        definiciones.put("caer", "intr. Dicho de un cuerpo: Moverse de arriba abajo por la acción de su propio peso. U. t. c. prnl.");
        definiciones.put("padrino", "m. Hombre que asiste a quien recibe el bautizo y contrae con él ciertos compromisos espirituales, y, por ext., el que acompaña a quienes reciben un sacramento cristiano.");
        definiciones.put("oferta", "f. Promesa que se hace de dar, cumplir o ejecutar algo.");
	    definiciones.put("nordico", "adj. Natural de alguno de los pueblos del norte de Europa.");
	    definiciones.put("cabaña", "f. Construcción rústica pequeña y tosca, de materiales pobres, generalmente palos entretejidos con cañas, y cubierta de ramas, destinada a refugio o vivienda de pastores, pescadores y gente humilde.");
        definiciones.put("huevo", "m. Cuerpo redondeado, de tamaño y dureza variables, que producen las hembras de las aves o de otras especies animales, y que contiene el germen del embrión y las sustancias destinadas a su nutrición durante la incubación.");
        definiciones.put("frio", "adj. Dicho de un cuerpo: Que tiene una temperatura muy inferior a la ordinaria del ambiente.");
        definiciones.put("atrapar", "tr. Coger a quien huye o va deprisa.");
	    definiciones.put("desear", "tr. Aspirar con vehemencia al conocimiento, posesión o disfrute de algo.");
	    definiciones.put("parte", "f. Porción de un todo.");
	    definiciones.put("setenta", "adj. Siete veces diez.");
        definiciones.put("pastor", "m. y f. Persona que guarda, guía y apacienta el ganado, especialmente el de ovejas.");
        definiciones.put("canto", "m. Acción y efecto de cantar (producir una persona sonidos melodiosos).");
        definiciones.put("flan", "m. Dulce que se hace con yemas de huevo, leche y azúcar, y se cuaja en el baño de María, dentro de un molde generalmente bañado de azúcar tostada. Suele llevar también harina, y con frecuencia se le añade algún otro ingrediente, como café, naranja, vainilla, etc.");
        definiciones.put("mechero", "m. Encendedor de bolsillo.");
        definiciones.put("correr", "intr. Ir deprisa.");
        definiciones.put("aleta", "f. Cada uno de los apéndices laminares de los vertebrados acuáticos, con los que se impulsan o dirigen.");
	    definiciones.put("gris", "adj. Se dice del color que normalmente resulta de mezclar el blanco y el negro. U. t. c. s.");
        definiciones.put("fan", "m. y f. Admirador o seguidor de alguien..");
        definiciones.put("mesa", "f. Mueble compuesto de un tablero horizontal liso y sostenido a la altura conveniente, generalmente por una o varias patas, para diferentes usos, como escribir, comer, etc.");
        definiciones.put("matar", "tr. Quitar la vida. U. t. c. prnl.");
        definiciones.put("crimen", "m. Delito grave.");
        definiciones.put("capucha", "f. Pieza de una prenda de vestir que sirve para cubrir la cabeza y se puede echar a la espalda.");
        definiciones.put("uno", "adj. Que expresa unidad.");
	    definiciones.put("miga", "f. Porción pequeña de pan o de cualquier cosa.");
	    definiciones.put("lugar", "m. Porción de espacio.");
        definiciones.put("cabeza", "f. Parte superior del cuerpo del hombre y superior o anterior de muchos animales, en la que están situados algunos órganos de los sentidos e importantes centros nerviosos.");
        definiciones.put("devorar", "tr. Dicho de un animal: Comer su presa.");
        definiciones.put("rey", "m. Monarca o príncipe soberano de un reino.");
        definiciones.put("par", "adj. Igual o semejante totalmente.");
        definiciones.put("loro", "m. Papagayo, ave, y más particularmente el que tiene el plumaje con fondo rojo.");
        definiciones.put("boton", "m. En una prenda de vestir, pieza, generalmente redonda y plana, que se introduce en un ojal para abrochar.");
        definiciones.put("novela", "f. Obra literaria narrativa de cierta extensión.");
        definiciones.put("castigo", "m. Pena que se impone a quien ha cometido un delito o falta.");
        definiciones.put("dia", "m. Tiempo que la Tierra emplea en dar una vuelta alrededor de su eje; equivale a 24 horas.");
        definiciones.put("fino", "adj. Delicado y de buena calidad en su especie.");
        definiciones.put("ojo", "m. Órgano de la vista en el hombre y en los animales.");
        definiciones.put("seis", "adj. Cinco más uno.");
        definiciones.put("varon", "m. Ser humano de sexo masculino.");
        definiciones.put("cuervo", "m. Pájaro carnívoro, mayor que la paloma, de plumaje negro con visos pavonados, pico cónico, grueso y más largo que la cabeza, tarsos fuertes, alas de un metro de envergadura, con las mayores remeras en medio, y cola de contorno redondeado.");
        definiciones.put("detener", "tr. Interrumpir algo, impedir que siga adelante. U. t. c. prnl.");
        definiciones.put("feo", "adj. Desprovisto de belleza y hermosura.");
	    definiciones.put("cena", "f. Última comida del día, que se hace al atardecer o por la noche.");
	    definiciones.put("humor", "m. Genio, índole, condición, especialmente cuando se manifiesta exteriormente.");
	    definiciones.put("pie", "m. Extremidad de cualquiera de los dos miembros inferiores del hombre, que sirve para sostener el cuerpo y andar.");
	    definiciones.put("mazo", "m. Martillo grande de madera.");
	    definiciones.put("lejia", "f. Solución comercial de hipoclorito sódico, que se utiliza como desinfectante y blanqueador doméstico.");
	    definiciones.put("numero", "m. Mat. Expresión de una cantidad con relación a su unidad.");
	    definiciones.put("joyeria", "f. Trato y comercio de joyas.");
	    definiciones.put("gol", "m. En el fútbol y otros deportes, entrada del balón en la portería.");
	    definiciones.put("taza", "f. Vasija pequeña, por lo común de loza o de metal y con asa, empleada generalmente para tomar líquidos.");
        definiciones.put("mundo", "m. Conjunto de todo lo existente.");
        definiciones.put("cocina", "f. Pieza o sitio de la casa en el cual se guisa la comida.");
	    definiciones.put("caldera", "f. Recipiente de metal, grande y semiesférico, que sirve comúnmente para poner a calentar o cocer algo dentro de él.");
	    definiciones.put("maraca", "f. Instrumento musical suramericano, que consiste en una calabaza con granos de maíz o chinas en su interior, para acompañar el canto. Actualmente se hace también de metal o materiales plásticos. U. m. en pl.");
	    definiciones.put("oveja", "f. Hembra del carnero.");
	    definiciones.put("faro", "m. Torre alta en las costas, con luz en su parte superior, para que durante la noche sirva de señal a los navegantes.");
	    definiciones.put("voz", "f. Sonido que el aire expelido de los pulmones produce al salir de la laringe, haciendo que vibren las cuerdas vocales.");
	    definiciones.put("honesto", "adj. Decente o decoroso.");
	    definiciones.put("carrera", "f. Acción de correr las personas o los animales cierto espacio.");
	    definiciones.put("casual", "adj. Que sucede por casualidad.");
	    definiciones.put("gripe", "f. Med. Enfermedad epidémica aguda, acompañada de fiebre y con manifestaciones variadas, especialmente catarrales.");
	    definiciones.put("remo", "m. Instrumento en forma de pala larga y estrecha, que sirve para mover las embarcaciones haciendo palanca en el agua.");
	    definiciones.put("boa", "f. Serpiente americana de hasta diez metros de longitud, con la piel pintada de vistosos dibujos. No es venenosa, sino que mata a sus presas comprimiéndolas con los anillos de su cuerpo. Hay varias especies, unas arborícolas y otras de costumbres acuáticas. Todas son vivíparas.");
	    definiciones.put("naranja", "f. Fruto del naranjo, de forma globosa, de seis a ocho centímetros de diámetro, corteza rugosa, de color entre rojo y amarillo, como el de la pulpa, que está dividida en gajos, y es comestible, jugosa y de sabor agridulce.");
	    definiciones.put("trauma", "m. Lesión duradera producida por un agente mecánico, generalmente externo.");
	    definiciones.put("detonar", "tr. Iniciar una explosión o un estallido.");
	    definiciones.put("latido", "m. Cada uno de los golpes producidos por el movimiento alternativo de dilatación y contracción del corazón contra la pared del pecho, o de las arterias contra los tejidos que las cubren. Puede ser percibido por la vista, el tacto y, muy especialmente, por el oído mediante la auscultación o sirviéndose de instrumentos y aparatos adecuados.");
	    definiciones.put("palco", "m. En los teatros y otros lugares de recreo, espacio con varios asientos y en forma de balcón.");
	    definiciones.put("poco", "adj. Escaso, limitado y corto en cantidad o calidad.");
	    definiciones.put("año", "m. Astr. Tiempo que tarda la Tierra en dar una vuelta alrededor del Sol. Equivale a 365 días, 5 horas, 48 minutos y 46 segundos.");
	    definiciones.put("caverna", "f. Concavidad profunda, subterránea o entre rocas.");
	    definiciones.put("calzon", "m. Prenda de vestir con dos perneras, que cubre el cuerpo desde la cintura hasta una altura variable de los muslos. U. m. en pl. con el mismo significado que en sing.");
	    definiciones.put("color", "m. Sensación producida por los rayos luminosos que impresionan los órganos visuales y que depende de la longitud de onda. U. t. c. f.");

	    definiciones.put("arresto", "m. Acción de arrestar.");
	    definiciones.put("locura", "f. Privación del juicio o del uso de la razón.");
	    definiciones.put("preso", "adj. Dicho de una persona: Que sufre prisión. U. t. c. s.");
	    definiciones.put("rito", "m. Costumbre o ceremonia.");
	    definiciones.put("eco", "m. Repetición de un sonido reflejado por un cuerpo duro.");
	    definiciones.put("citrico", "adj. Perteneciente o relativo al limón");
	    definiciones.put("gancho", "m. Instrumento corvo y por lo común puntiagudo en uno o ambos extremos, que sirve para prender, agarrar o colgar algo.");
	    definiciones.put("movil", "adj. Que puede moverse o se mueve por sí mismo. U. t. c. s.");
	    definiciones.put("hilo", "m. Hebra larga y delgada de una materia textil, especialmente la que se usa para coser.");
	    definiciones.put("celular", "adj. Perteneciente o relativo a las células.");
	    definiciones.put("callar", "tr. Omitir, no decir algo. U. t. c. prnl.");
	    definiciones.put("flojo", "adj. Mal atado, poco apretado o poco tirante.");
	    definiciones.put("reto", "m. Provocación o citación al duelo o desafío.");
	    definiciones.put("dos", "adj. Uno más uno.");
	    definiciones.put("comedia", "f. Pieza teatral en cuya acción suelen predominar los aspectos placenteros, festivos o humorísticos, con desenlace casi siempre feliz.");
	    definiciones.put("granja", "f. Hacienda de campo dentro de la cual suele haber un caserío donde se recogen la gente de labor y el ganado.");
	    definiciones.put("jabon", "m. Pasta que resulta de la combinación de un álcali con los ácidos del aceite u otro cuerpo graso. Es soluble en el agua, y por sus propiedades detersorias sirve comúnmente para lavar.");
	    definiciones.put("nube", "f. Agregado visible de minúsculas gotitas de agua, de cristales de hielo o de ambos, suspendido en la atmósfera y producido por la condensación de vapor de agua.");
	    definiciones.put("ley", "f. Regla fija a la que está sometido un fenómeno de la naturaleza.");

        // Each call allocates a fresh, mutable map, so changes a caller makes never carry over to
        // the next call.
        return definiciones;
    }

    //region OBTENER LAS DEFINICIONES DE LAS PALABRAS USADAS
    static String getDefinicionLobo(){
        // "lobo" is not a key of the getDefinitions table, so its definition is supplied here
        // separately and pairs with getPalabraLobo.
        return "m. Mamífero carnicero de un metro aproximadamente desde el hocico hasta el nacimiento de la cola, y de seis a siete decímetros de altura hasta la cruz, pelaje de color gris oscuro, cabeza aguzada, orejas tiesas y cola larga con mucho pelo. Es animal salvaje, frecuente en España y dañino para el ganado.";



    }
    //endregion

    //region PREPARAR LA RONDA
    static String getTextoAuxiliar (){
        // Returns a fixed seven-character lowercase string, taken neither from the definitions
        // table nor from the alphabet helpers.
        return "bqfoolh";
    }
    static String getPalabraLobo (){
        // Returns the word whose definition getDefinicionLobo supplies, so the two must change
        // together.
        return "lobo";
    }
    /**
     * Splits a word into one-character strings in order, the shape the tiles take through
     * setLetrasFichaJugador; for example "mama" becomes [m, a, m, a]. An empty word yields an
     * empty array.
     */
    static String[] separarLetras(String palabra){
        String[] letrasSeparadas = new String[palabra.length()];
        for (int i = 0; i < palabra.length(); i++) {
            // substring(i, i + 1) takes one UTF-16 char per slot, so a letter such as ñ stays in a
            // single slot.
            letrasSeparadas[i] = palabra.substring(i, i + 1);

        }
        return letrasSeparadas;
    }
    /**
     * Sets up one round and returns the map of words the player can form, with their definitions.
     * numeroRonda must be below the number of keys in definiciones, or the array access throws.
     * Rounds 0, 1 and 2 keep the key at that index as the target word but give the tiles a fixed
     * tutorial letter string instead of it. Later rounds give the tiles the word itself, padded
     * with random lowercase letters up to the board maximum. Both the board and, when
     * esMenuPrincipal is true, the MenuPrincipal context get the target word's length.
     */
    static LinkedHashMap prepararRonda (int numeroRonda, LinkedHashMap definiciones, LinkedHashMap definicionesPalabrasElegidas, char[] alfabeto, Tablero tablero, Context context, boolean esMenuPrincipal){
        // The keys are copied into a separate array in insertion order, so edits to its slots,
        // such as the padding below, never touch the map's keys.
        String[] palabras = (String[]) definiciones.keySet().toArray(new String[0]);
        String palabra;
        int numeroPalabraTemporal = 0;
        // numeroPalabraTemporal names the array slot that holds the tile letters, so later steps
        // read either the tutorial string or the padded word from one place.
        if (numeroRonda == 0) {
            //El jugador se esta iniciando
            palabra = palabras[0];
            // The slot is overwritten with tutorial letters, so the tiles show those letters while
            // palabra still holds the original key, whose definition is recorded further down.
            palabras[0] = letrasPalabraTutorial(1);
            numeroPalabraTemporal = 0;
        } else if (numeroRonda == 1) {
            palabra = palabras[1];
            palabras[1] = letrasPalabraTutorial(2);
            numeroPalabraTemporal = 1;
        } else if (numeroRonda == 2) {
            palabra = palabras[2];
            palabras[2] = letrasPalabraTutorial(3);
            numeroPalabraTemporal = 2;
        } else {
            //El jugador ya supero la fase de iniciacion
            palabra = palabras[numeroRonda];
            //Si la palabra es muy corta se rellena con letras aleatorias
            int longitudPalabra = palabra.length();

            // Pads the slot until it reaches the board's maximum cell count. For example, with a
            // maximum of 7 and "mama" (index 3 of the getDefinitions table), three random letters
            // are appended. A word already at or above the maximum gets no padding.
            for (int i = longitudPalabra; i < tablero.getNumeroCasillasMaximas(); i++) {
                // Passing false keeps the padding lowercase, like the keys of the table.
                palabras[numeroRonda] += (getLetraAleatoria(false, alfabeto));
            }
            // From here on the padded slot, not palabra, supplies the tile letters, while palabra
            // keeps the bare word that is used for the definition lookup and for lengths.
            numeroPalabraTemporal = numeroRonda;
        }
        //Asignar las letras de la palabra en pantalla a las fichas

        tablero.setLetrasFichaJugador(separarLetras(palabras[numeroPalabraTemporal]));

        //comprobar TODAS las palabras que se pueden formar con ese conjunto de letras
        //Primero se guardan las TODAS las combinaciones generadas en un ArrayList
        ArrayList<String> permutacionesPalabrasPosibles = new ArrayList<>();
        //Luego se guardan en el MAP final SOLO las palabras que existen en el diccionario
        definicionesPalabrasElegidas.put(palabra, (String) definiciones.get(palabra));
        // By this point the tiles hold the slot's letters, and the target word's own definition is
        // already in the result map before the database step. Only rounds after the tutorial build
        // arrangements; for rounds 0 to 2 the list stays empty. Arrangements have the target
        // word's length. With 7 tile letters and a 4-letter word that is 7·6·5·4 = 840 strings,
        // with repeats kept when letters repeat.
        if (numeroRonda >2)
            permutacionesPalabrasPosibles = generarPermutaciones(palabras[numeroPalabraTemporal], palabra.length(), permutacionesPalabrasPosibles);

        // The database step runs only when open() reports success; otherwise the map keeps just
        // the entries added so far.
        GestorBD gestor = new GestorBD(context);
        gestor.create();
        if (gestor.open()) {
            // The static check receives the candidate list, the map so far and the target word,
            // and its return value replaces the map reference this method returns.
            definicionesPalabrasElegidas = GestorBD.comprobarPalabrasBDdeUnArray(permutacionesPalabrasPosibles, definicionesPalabrasElegidas, palabra);
            gestor.close();
        }
        // When esMenuPrincipal is true, context must be a MenuPrincipal, or the cast throws
        // ClassCastException.
        if (esMenuPrincipal)
            ((MenuPrincipal)context).setNumeroCasillasTablero(palabra.length());
        // The board's cell count follows the target word's length, not the number of tile letters,
        // so in tutorial rounds it follows the hidden key rather than the tutorial string.
        tablero.setNumCasillasTablero(palabra.length());
        // The returned map may be the argument or whatever the database check returned, so callers
        // read the result from the return value rather than from the map they passed in.
        return definicionesPalabrasElegidas;
    }

    /**
     * Collects every ordered selection of tamaño characters from conjuntoLetras into the given
     * list and returns that same list. It passes the count of letters to leave unused, length
     * minus tamaño, as permutation's stopping size: for 7 letters and tamaño 4 that is 3. If
     * tamaño exceeds the length, the stopping size is negative, is never reached, and nothing is
     * added. A tamaño of 0 adds a single empty string.
     */
    static ArrayList generarPermutaciones (String conjuntoLetras, int tamaño, ArrayList permutacionesPalabrasPosibles){

        permutation("", conjuntoLetras, conjuntoLetras.length() - tamaño, permutacionesPalabrasPosibles);
        return permutacionesPalabrasPosibles;
    }


    /**
     * Picks one character of alfabeto with equal chance and returns it as a one-letter string in
     * the requested case. An empty alfabeto makes nextInt throw IllegalArgumentException. A new
     * Random is created on each call.
     */
    static String getLetraAleatoria(boolean mayuscula, char[] alfabeto) {
        Random r = new Random();
        String letra;
        // Case conversion uses String.toUpperCase or toLowerCase with the default locale, so the
        // input alphabet may be in either case; ñ maps to Ñ and back.
        if (mayuscula)
            letra = String.valueOf(alfabeto[r.nextInt(alfabeto.length)]).toUpperCase();
        else
            letra = String.valueOf(alfabeto[r.nextInt(alfabeto.length)]).toLowerCase();

        return letra;
    }


    //endregion

    static int getDimensionesPantallaAncho (Activity activity){
        // Full display width in pixels. getRealSize does not subtract system bars, so the result
        // can exceed the area the app can draw in.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize writes into the Point passed in instead of returning a new one.
        display.getRealSize(size);
        return size.x;
    }
    /**
     * Same measurement as the width helper, returning the height instead. Unlike that helper, this
     * is an instance method and needs a Utilidades object.
     */
    public int getDimensionesPantallaAlto (Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }
    /**
     * Fixed set of seven uppercase tile letters, one of them Ñ, returned as a new array on each
     * call.
     */
    static String[] getLetrasFichas (){
        return new String[]{"L", "I", "Ñ", "S", "Z", "O", "Y"};
    }

    /**
     * Builds the 27-letter Spanish uppercase alphabet: A to Z, with Ñ inserted right after N, so
     * it reads …MNÑOP…. getLetraAleatoria sets the case itself, so uppercase here does not limit
     * its use there.
     */
    String getAlfabeto() {
        String alfabeto = "";
        // The char steps through the contiguous range 'A'..'Z' and stops once it passes 'Z'. Ñ
        // lies outside that range, so it is appended separately.
        for (char c = 'A'; c <= 'Z'; ++c) {
            alfabeto += c;
            if (c == 'N')
                alfabeto += "Ñ";

        }
        return alfabeto;
    }

    /**
     * Hides the status and navigation bars. The window flag requests full screen, and the decor
     * view flags lay content out behind the bars and hide them. IMMERSIVE_STICKY lets a swipe show
     * the bars for a moment, after which they hide again without these flags being cleared.
     */
    void setModoInmersivo(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Seteando esto se quita la barra de navegacion
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // Y esto la barra de notificaciones
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }







    /**
     * Reports whether two views cover a common area on screen, using each view's screen position
     * plus its measured width and height. Rectangles that only share an edge do not count: one
     * ending at x = 100 and another starting at x = 100 give false, because Rect.intersect uses
     * strict comparisons.
     */
    boolean seSolapan(View vista1, View vista2) {
        int[] coordenadasVista1 = new int[2];
        int[] coordenadasVista2 = new int[2];
        // getLocationOnScreen fills index 0 with x and index 1 with y in screen pixels, so both
        // rectangles share one coordinate space even when the views have different parents.
        vista1.getLocationOnScreen(coordenadasVista1);
        vista2.getLocationOnScreen(coordenadasVista2);

        Rect rect1 = new Rect(
                coordenadasVista1[0],
                coordenadasVista1[1],
                coordenadasVista1[0] + vista1.getMeasuredWidth(),
                coordenadasVista1[1] + vista1.getMeasuredHeight()
        );
        Rect rect2 = new Rect(
                coordenadasVista2[0],
                coordenadasVista2[1],
                coordenadasVista2[0] + vista2.getMeasuredWidth(),
                coordenadasVista2[1] + vista2.getMeasuredHeight()
        );

        // Rect.intersect returns the result but also shrinks rect1 to the overlap. rect1 is local,
        // so that side effect stays inside this method.
        return rect1.intersect(rect2);
    }

    /**
     * Returns a random integer in [min, max], with both ends included. For min 1 and max 6 it
     * calls nextInt(6), which gives 0 to 5, shifted to 1 to 6. Equal bounds return min. A max
     * below min gives a non-positive bound, and nextInt throws IllegalArgumentException.
     */
    int getEnteroAleatorio(int min, int max) {
        Random r = new Random();
        return min + r.nextInt(max - min + 1);
    }

    /**
     * Returns the fixed seven-letter tile string for tutorial statements 1 and 2. Any other
     * number, 3 included, falls through to the third string. prepararRonda calls it with the round
     * number plus one.
     */
    private static String letrasPalabraTutorial(int numeroEnunciado) {
        String palabra = "";
        if (numeroEnunciado == 1) {
            palabra = "vcahars";
        } else if (numeroEnunciado == 2) {
            palabra = "ñizoysl";
        } else {
            palabra = "kreqrib";
        }

        return palabra;

    }




    /**
     * Recursive core of generarPermutaciones. Each level moves one remaining character of str onto
     * the end of prefix, trying every position in turn, and adds prefix to fillMe once only
     * objectiveSize characters are left unused. Starting from "abc" with objectiveSize 1 gives ab,
     * ac, ba, bc, ca, cb. Equal letters produce equal strings, and all of them are kept. The list
     * grows as n!/(n−k)!, so 7 letters taken 4 at a time add 840 entries.
     */
    private static void permutation(String prefix, String str, int objectiveSize, ArrayList<String> fillMe) {
        int n = str.length();
        // The stop test compares the remaining length, not the prefix length. A negative
        // objectiveSize never matches, so recursion runs until str is empty and adds nothing.
        if (n == objectiveSize) fillMe.add(prefix);
        else {
            // Joining the substrings before and after i removes only the chosen position, so each
            // letter instance is used at most once per arrangement.
            for (int i = 0; i < n; i++)
                permutation(prefix + str.charAt(i), str.substring(0, i) + str.substring(i + 1, n), objectiveSize, fillMe);
        }
    }

}
