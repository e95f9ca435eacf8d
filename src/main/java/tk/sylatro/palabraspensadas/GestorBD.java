/*
 * Copies a prebuilt SQLite dictionary from the app assets into the app's database directory and
 * draws puzzle words from its palabras table. create() must run first. It copies the asset when
 * the file won't open or when its stored version is below DB_VERSION, then stamps that version.
 * getPalabra derives a word length from the board's zone and level and picks a random word of that
 * length. It then pads the word's letters, puts them on the Tablero and collects every other table
 * word spelled from them. DB_PATH is static and only the constructor sets it correctly, and the
 * static lookup relies on it too.
 */
package tk.sylatro.palabraspensadas;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

public class GestorBD extends SQLiteOpenHelper {
    /**
     * Overwritten by the constructor; being static, the new value also serves
     * comprobarPalabrasBDdeUnArray.
     */
    private static String DB_PATH = "data/data/tk.sylatro.palabraspensadas/databases/";
    private static String DB_NAME = "db_diccionario";
    private static String TABLE_LOCATION = "palabras";
    private static final int DB_VERSION = 2;

    private SQLiteDatabase db;
    private final Context context;
    /**
     * Set only by checkDataBase, on an outdated copy; create reads it right after that call.
     */
    private boolean Actualizar_DB=false;

    private Utilidades utilidades = new Utilidades();


    public GestorBD(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Returns false and clears db when the file cannot be opened, e.g. before create() has copied
     * it; close() releases what this opens.
     */
    public boolean open() {
        try{
            db = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            return true;
        }catch(SQLException sqle){
            db = null;
            return false;
        }
    }

    @Override
    public synchronized void close() {
        if(db != null){db.close();}
        super.close();
    }

    /**
     * A missing file throws here because no create flag is passed, leaving checkDb null and the
     * result false; as a side effect it flags a copy whose version is below DB_VERSION, e.g. 1
     * against 2.
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDb = null;

        try{
            checkDb = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }catch(SQLiteException sqle){
            sqle.printStackTrace();
        }
        if(checkDb != null){
            if (checkDb.getVersion()<DB_VERSION)
                Actualizar_DB=true;
            checkDb.close();
        }
        return checkDb != null;
    }

    private void actualizarVersionDB(){
        SQLiteDatabase copyDb = null;
        try{
            copyDb = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }catch(SQLiteException sqle){
            sqle.printStackTrace();
        }
        if(copyDb != null){
            // Stamping DB_VERSION is what makes the next checkDataBase treat the copy as current;
            // without it every start would copy again.
            copyDb.setVersion(DB_VERSION);
            copyDb.close();

        }
    }

    /**
     * Overwrites the target file with the asset in 1024-byte chunks until read() returns -1.
     */
    private void copyDataBase() throws IOException {
        InputStream myinput = context.getAssets().open(DB_NAME);
        String nombreBD = DB_PATH+DB_NAME;
        OutputStream myoutput = new FileOutputStream(nombreBD);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myinput.read(buffer))>0){
            myoutput.write(buffer, 0, length);
        }
        myoutput.flush();
        myoutput.close();
        myinput.close();
    }

    public void create(){
        if(!checkDataBase()){
            // Lets the helper create the databases directory and an empty file, then closes it so
            // the copy can overwrite it.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
                actualizarVersionDB();
            }catch(IOException e){
                // Wrapped in an unchecked Error, so the failure propagates without a throws
                // clause.
                throw new Error("Error copiando la base de datos");
            }
        }else if (Actualizar_DB){
            this.getWritableDatabase();
            this.close();
            try {
                copyDataBase();
                actualizarVersionDB();
            }catch(IOException e){
                throw new Error("Error actualizando la base de datos");
            }
        }

    }

    /**
     * Both helper callbacks are empty because tables and rows come from the asset copied in
     * create().
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Zone 1 always asks for the minimum length plus one; other zones use the per-level table
     * below.
     */
    private int calcularNumLetrasPalabraAgenerar(int maxLetrasPalabra, int _nivel, int minLetrasPalabra, Tablero _tablero){
        if (_tablero.getZona()==1) //ZONA 1: PALABRAS DEL TAMANO MINIMO + 1
            return minLetrasPalabra +1;
        else
            return getNumLetrasPalabraAgenerar(maxLetrasPalabra, _nivel, minLetrasPalabra, _tablero);
    }

    /**
     * Zone z's level k holds k+z-1 words, so each earlier zone holds N(2z+N-1)/2 words for N
     * levels per zone: 15 for zone 1 and 20 for zone 2 when N=5. Returns 0 when the position lies
     * past the levels walked, and a random length for zones above 6.
     */
    private int getNumLetrasPalabraAgenerar(int tamanopalabramaximo, int _nivel, int tamanopalabraminimo, Tablero _tablero) {
        int palabra = 0;
        int _zona = _tablero.getZona();
        int _nivelZona = _tablero.getNivel();
        int _numNivelesZona = _tablero.getNumNivelesCompletarZona();

        int[] zonaPalabra=new int[0];
        //CUALQUIER NUMERO ASIGNADO PASADO 6 SERAN PALABRAS ALEATORIAS DE TAMANOPALABRAMINIMO-TAMANOPALABRAMAXIMO LETRAS
        switch (_zona){
            case 2:
                zonaPalabra = new int[]{5,4};//5,4    ETC
                break;
            case 3:
                zonaPalabra = new int[]{6,5,4};//6,5,4    ETC
                break;
            case 4:
                zonaPalabra = new int[]{7,6,5,4};//7,6,5,4    ETC
                break;
            case 5:
                zonaPalabra = new int[]{3,4,5,6,7};//3,4,5,6,7    ETC
                break;
            case 6:
                zonaPalabra = new int[]{7,6,5,4,3};//7,6,5,4,3    ETC
                break;
        }

        int numPalabrasAntesZonaActual=0;
        //Recorro las zonas anteriores a la actual; el nivel k de la zona z tiene k+z-1 palabras
        for(int _zonaAnterior=1; _zonaAnterior < _zona; _zonaAnterior++){
            numPalabrasAntesZonaActual += (_zonaAnterior*2 + (_numNivelesZona-1)) * _numNivelesZona / 2;
        }//cada zona anterior a la actual


        // 1-based position inside the current zone, e.g. 17 with 15 earlier words gives 3.
        _nivel = _nivel-numPalabrasAntesZonaActual+1;//palabra respecto a las palabras que hay en la zona

        //Recorro los niveles de la zona para averiguar a que nivel pertenece la palabra a descifrar
        int numPalabrasNivelActualZona=0;
        for (int nivel=1; nivel<=_nivelZona-((_zona-1)*(_numNivelesZona)); nivel++){
            numPalabrasNivelActualZona+=nivel+(_zona-1);
            if (numPalabrasNivelActualZona>=_nivel) { //SI PERTENECE PASO A LEER LA INFORMACION DE LA PALABRA
                // Trace for zone 2, N=5, board level 7, position 3: level 1 brings the total to 2,
                // level 2 to 5, so 2+1+3-5 = 1 picks zonaPalabra[0], 5 letters.
                int _numnivelzonasfallos = (_nivelZona - ((_zona-1)*(_numNivelesZona))) + (_zona-1) + _nivel-numPalabrasNivelActualZona;
                if(_zona<=6) {

                    //Recalculo el numero de nivel del nivel respecto a su zona
                    while (_numnivelzonasfallos>zonaPalabra.length){
                        // Wraps by repeated subtraction, so 4 on a 2-entry list becomes 2.
                        _numnivelzonasfallos=_numnivelzonasfallos-zonaPalabra.length;
                    }
                    palabra=zonaPalabra[_numnivelzonasfallos-1];
                    break;
                }
                else{
                    //Palabra de longitud aleatoria
                    Random r = new Random();
                    // Inclusive range from min to max, e.g. 3 to 7.
                    palabra = r.nextInt(tamanopalabramaximo -  tamanopalabraminimo+ 1) + tamanopalabraminimo;
                }
            }
        }
        return palabra;
    }


    /**
     * Returns the drawn word first, then every other table word spelled from its padded letters,
     * each with its definition; an empty map when no word has the target length, and null when any
     * step throws.
     */
    public LinkedHashMap<String, String> getPalabra(int tamanopalabramaximo, char[] vocabulario, Tablero _tablero, boolean siguientejugada, int _nivel, int tamanopalabraminimo){
        LinkedHashMap<String, String> palabraSolucion = new LinkedHashMap<>();
        Cursor cursor;
        SQLiteDatabase db = null;

        try{
            int numLetrasPalabraAgenerar = calcularNumLetrasPalabraAgenerar(tamanopalabramaximo, _nivel, tamanopalabraminimo, _tablero);

            String palabraAbuscar;
            // Both queries pick a random start below the highest rowid among words of the wanted
            // length and take the first such word at or after it, so one is found whenever any
            // exists; this branch allows any length from min to max.
            if (numLetrasPalabraAgenerar==-1)//PALABRA ALEATORIA DE TODOS LA BD
                palabraAbuscar="SELECT palabraSinAcentos, definicion FROM "+TABLE_LOCATION+" WHERE _ROWID_ >= (abs(random()) % (SELECT max(_ROWID_) FROM "
                        +TABLE_LOCATION+" WHERE LENGTH(palabraSinAcentos) BETWEEN "+tamanopalabraminimo +" AND "+tamanopalabramaximo+" )) AND LENGTH(palabraSinAcentos) BETWEEN "+tamanopalabraminimo +" AND "+tamanopalabramaximo+" LIMIT 1;";
            else //SELECCIONO LA PALABRA DEL TAMANO ASIGNADO
                palabraAbuscar="SELECT palabraSinAcentos, definicion FROM "+TABLE_LOCATION+" WHERE _ROWID_ >= (abs(random()) % (SELECT max(_ROWID_) FROM "
                        +TABLE_LOCATION+" WHERE LENGTH(palabraSinAcentos)="+numLetrasPalabraAgenerar+" )) AND LENGTH(palabraSinAcentos)="+numLetrasPalabraAgenerar+" LIMIT 1;";

            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            //ATENCION SOLO LEE LA PRIMERA PALABRA
            cursor = db.rawQuery(palabraAbuscar, null);

            // nos aseguramos de que existe al menos un registro

            if (cursor.moveToFirst()) {
                String palabraBD = cursor.getString(0);
                palabraSolucion.put(cursor.getString(0), cursor.getString(1));

                String letrasDisponibles=palabraBD;
                int letras=0;
                int tamanopalabrabd = palabraBD.length();
                // Pads with random vocabulary letters up to tamanopalabramaximo: a 5-letter word
                // with maximum 7 gets 2 extra letters, and one already at the maximum gets none.
                while (tamanopalabrabd + letras < tamanopalabramaximo) {
                    letrasDisponibles += Utilidades.getLetraAleatoria(false, vocabulario);
                    letras++;
                }

                if(siguientejugada){
                    _tablero.setLetrasFichaJugadorSiguienteJugada(Utilidades.separarLetras(letrasDisponibles));
                }
                else {
                    _tablero.setLetrasFichaJugador(Utilidades.separarLetras(letrasDisponibles));
                }

                ArrayList<String> palabrasDisponibles = new ArrayList<>();
                Utilidades.generarPermutaciones(letrasDisponibles,palabraBD.length(),palabrasDisponibles);
                // If that lookup fails it returns null, which becomes this method's result.
                palabraSolucion = comprobarPalabrasBDdeUnArray(palabrasDisponibles, palabraSolucion, palabraBD);
            }
            cursor.close();
        }catch (Exception e){
            return null;
        }finally {
            if(db != null){db.close();}
        }
        return palabraSolucion;
    }

    /**
     * Adds each candidate found in the table, apart from _palabraBD, to palabrasSolucion in place
     * and returns it; a key already present takes the later definition, and on error it returns
     * null, possibly after adding some rows.
     */
    public static LinkedHashMap<String, String> comprobarPalabrasBDdeUnArray(ArrayList<String> _palabrasCombinacion, LinkedHashMap<String, String> palabrasSolucion, String _palabraBD){
        Cursor cursor;

        //Crear string tipo array
        String palabrasAComprobar = _palabrasCombinacion.toString().replace("[","('").replace("]","')").replace(", ", "','");

        // The IN list comes from the list's toString, e.g. [sol, los] becomes ('sol','los'); an
        // empty list yields ('').
        String palabrasLeidasBD = "SELECT palabraSinAcentos, definicion FROM "+TABLE_LOCATION+" WHERE palabraSinAcentos IN "+ palabrasAComprobar+" AND palabraSinAcentos<>'"+ _palabraBD +"'";
        SQLiteDatabase db = null;

        try{
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            // obtenemos las palabras de la lista que existen en la BD
            cursor = db.rawQuery(palabrasLeidasBD, null);

            // nos aseguramos de que existe al menos un registro

            if (cursor.moveToFirst()) {
                // recorremos el cursor hasta que no haya mas registros
                do {
                    palabrasSolucion.put(cursor.getString(0), cursor.getString(1));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            return null;
        }finally {
            if(db != null){db.close();}
        }
        return palabrasSolucion;
    }

}
