/* Stand-in for libcrystax (the CrystaX NDK runtime the edit controller's native code was built
 * with). Nothing runs on it here: it only has to load. */
