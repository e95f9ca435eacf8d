/*
 * Declares an empty package-private class with no fields or methods.
 */
package tk.sylatro.palabraspensadas;

class JugadoresRanking {}
