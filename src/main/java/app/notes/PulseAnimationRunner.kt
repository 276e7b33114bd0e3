/*
 * pulse suspends while passing 1f and t.e_2.r(640, 120, null, 4) to progress.c.
 */
package app.notes

class PulseAnimationRunner(val progress: t.d_2) {
  suspend fun pulse() {
    progress.c(1f, t.e_2.r(640, 120, null, 4))
  }
}
