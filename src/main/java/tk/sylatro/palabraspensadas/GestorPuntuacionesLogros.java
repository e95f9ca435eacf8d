/*
 * Keeps the player's totals, records and level in a private SharedPreferences file whose name and
 * keys come from string resources, and mirrors them to Google Play Games leaderboards and
 * achievements. The class holds no state. Each method fetches the preferences from the given
 * Activity and writes with apply(). It talks to Play Games only when the client is non-null and
 * connected, so updates made offline are saved locally but never submitted by that call. Getters
 * default to 0, level 1 and false when nothing is stored.
 */
package tk.sylatro.palabraspensadas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GestorPuntuacionesLogros {

    /**
     * Accumulates rather than compares: the stored total plus newScore is saved and submitted,
     * e.g. 120 stored and 30 new gives 150; reset writes 0 and ignores newScore.
     */
    int saveMaxScore(Activity actividad, GoogleApiClient mGoogleApiClient, int newScore, boolean reset){
        int maxScoreCalculado=0;
        // Every method opens this same file by name, so all activities read and write one shared
        // set of values.
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        if(!reset)
            maxScoreCalculado=settings.getInt(actividad.getString(R.string.MaximaPuntuacion), 0)+newScore;

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(actividad.getString(R.string.MaximaPuntuacion), maxScoreCalculado);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the getters below see the value immediately.
        editor.apply();

        // Pass on the new maxScore to the leaderboards Games service
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Submits the running total, not the single game's score.
            Games.Leaderboards.submitScore(mGoogleApiClient,
                    actividad.getResources().getString(R.string.leaderboardMaxPuntuacion_id),
                    maxScoreCalculado);
        }

        return maxScoreCalculado;
    }

    /**
     * Keeps the highest single score: a newScore at or below the stored one returns the stored
     * value with nothing written or submitted, e.g. 80 stored and 60 new returns 80, while 95 is
     * saved and returned.
     */
    int saveBestScore(Activity actividad, GoogleApiClient mGoogleApiClient, int newScore, boolean reset){
        int maxScore=0;
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        if(!reset)
            maxScore=settings.getInt(actividad.getString(R.string.MejorPuntuacion), 0);

        // With reset the stored value is never read, so newScore is written even if lower and a
        // reset can lower the record.
        if (newScore <= maxScore && !reset)
            return maxScore;

        SharedPreferences.Editor editor = settings.edit();
        // Reached only for a new record or a reset.
        editor.putInt(actividad.getString(R.string.MejorPuntuacion), newScore);
        editor.apply();

        // Pass on the new best score to the leaderboards Games service
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient,
                    actividad.getResources().getString(R.string.leaderboard_id),
                    newScore);
        }

        return newScore;
    }

    /**
     * Writes the level unconditionally, so a lower level overwrites a higher one, and submits it
     * when connected.
     */
    int saveLevel(Activity actividad, GoogleApiClient mGoogleApiClient, int newLevel){
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // Stored under the Nivel key, which getLevel reads back.
        editor.putInt(actividad.getString(R.string.Nivel), newLevel);
        editor.apply();

        // Pass on the new Level to the leaderboards Games service
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient,
                    actividad.getResources().getString(R.string.leaderboardNivel_id),
                    newLevel);
        }

        return newLevel;
    }

    /**
     * Reads the stored streak record first and writes and submits only a longer streak; reset
     * writes the given value, e.g. 0, regardless. Otherwise the unchanged record is returned.
     */
    int saveChainedWords(Activity actividad, GoogleApiClient mGoogleApiClient, int palabrasEncadenadas, boolean reset){
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        int maxPalabrasEncadenadas=settings.getInt(actividad.getString(R.string.Encadenadas), 0);

        // Strictly greater: an equal streak neither rewrites the record nor resubmits it.
        if (palabrasEncadenadas > maxPalabrasEncadenadas || reset) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(actividad.getString(R.string.Encadenadas), palabrasEncadenadas);
            editor.apply();

            // Pass on the new chained words record to the leaderboards Games service
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Games.Leaderboards.submitScore(mGoogleApiClient,
                        actividad.getResources().getString(R.string.leaderboardEncadenadas_id),
                        palabrasEncadenadas);
            }
            return palabrasEncadenadas;
        }
        return maxPalabrasEncadenadas;
    }

    /**
     * Overwrites the guessed-word count with no comparison and no leaderboard submission.
     */
    int saveWordsGuessed(Activity actividad, GoogleApiClient mGoogleApiClient, int palabraAcertadas){
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(actividad.getString(R.string.PalabrasAcertadas), palabraAcertadas);
        editor.apply();
        return palabraAcertadas;
    }

    /**
     * Stores a plain boolean flag that isVersion3Updated reads back.
     */
    void saveVersion3Updated(Activity actividad, boolean actualizarV3){
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(actividad.getString(R.string.Version3actualizada), actualizarV3);
        editor.apply();
    }

    /**
     * Reads the accumulated total written by saveMaxScore, 0 if absent.
     */
    int getMaxScore(Activity actividad) {
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        return settings.getInt(actividad.getString(R.string.MaximaPuntuacion), 0);
    }

    int getBestScore(Activity actividad) {
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        return settings.getInt(actividad.getString(R.string.MejorPuntuacion), 0);
    }

    /**
     * Defaults to 1, unlike the other counters, so a fresh install reads as level 1.
     */
    int getLevel(Activity actividad) {
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        return settings.getInt(actividad.getString(R.string.Nivel), 1);
    }

    int getChainedWords(Activity actividad) {
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        return settings.getInt(actividad.getString(R.string.Encadenadas), 0);
    }

    int getWordsGuessed(Activity actividad) {
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        return settings.getInt(actividad.getString(R.string.PalabrasAcertadas), 0);
    }

    boolean isVersion3Updated(Activity actividad) {
        SharedPreferences settings = actividad.getSharedPreferences(actividad.getString(R.string.NombreSharedPreferences), Context.MODE_PRIVATE);
        // False until saveVersion3Updated stores true.
        return settings.getBoolean(actividad.getString(R.string.Version3actualizada), false);
    }

    /**
     * Unlocks only on exact milestone levels, so a milestone passed while disconnected is not
     * unlocked by a later call with a higher level.
     */
    public void subirLogroNivel(Activity actividad, GoogleApiClient mGoogleApiClient, int newLevel){
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            // Milestones are 2, every 5 from 5 to 40, and every 10 from 50 to 100; any other
            // level, e.g. 45, matches no case.
            switch(newLevel){
                case 2:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel2_id));
                    break;
                case 5:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel5_id));
                    break;
                case 10:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel10_id));
                    break;
                case 15:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel15_id));
                    break;
                case 20:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel20_id));
                    break;
                case 25:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel25_id));
                    break;
                case 30:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel30_id));
                    break;
                case 35:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel35_id));
                    break;
                case 40:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel40_id));
                    break;
                case 50:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel50_id));
                    break;
                case 60:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel60_id));
                    break;
                case 70:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel70_id));
                    break;
                case 80:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel80_id));
                    break;
                case 90:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel90_id));
                    break;
                case 100:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroNivel100_id));
                    break;
            }
        }
    }

    /**
     * Like the level method, it matches only the exact streak lengths 2, 5, 10 and 20.
     */
    public void subirLogroPalabrasSeguidas(Activity actividad, GoogleApiClient mGoogleApiClient, int palabrasEncadenadas){
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Cases run from the longest streak down, but each matches one value only, so their
            // order has no effect.
            switch (palabrasEncadenadas) {
                case 20:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro20PalabraSeguidas_id));
                    break;
                case 10:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro10PalabraSeguidas_id));
                    break;
                case 5:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro5PalabraSeguidas_id));
                    break;
                case 2:
                    Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro2PalabraSeguidas_id));
                    break;
            }
        }
    }

    /**
     * Fires only when the count is exactly 1, so if the client is disconnected at that moment
     * later calls never unlock it.
     */
    public void subirLogroPrimeraPalabra(Activity actividad, GoogleApiClient mGoogleApiClient, int palabraAcertadas){
        if (palabraAcertadas == 1) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

                Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logroPrimeraPalabra_id));

            }
        }
    }

    /**
     * Thresholds are checked independently, not as else-if, so 600 points unlocks the 50, 100 and
     * 500 achievements in one call, and every call re-sends all thresholds already passed.
     */
    public void subirLogroPuntosTotales(Activity actividad, GoogleApiClient mGoogleApiClient, int puntos){
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Strictly greater: 49 unlocks nothing, 50 unlocks the first.
            if (puntos > 49) {
                Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro50Puntos_id));
            }
            if (puntos > 99) {
                Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro100Puntos_id));
            }
            if (puntos > 499) {
                Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro500Puntos_id));
            }
            if (puntos > 999) {
                Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro1000Puntos_id));
            }
            if (puntos > 4999) {
                Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro5000Puntos_id));
            }
            if (puntos > 9999) {
                Games.Achievements.unlock(mGoogleApiClient, actividad.getResources().getString(R.string.logro10000Puntos_id));
            }

        }
    }
}
