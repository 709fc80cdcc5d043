/*
 * Stand-in for libgnustl_shared, the C++ runtime that the real scanner library needs.
 * TestPaperScanner loads it before libtps; the stand-in of libtps needs nothing from it,
 * so this library only has to exist and load.
 */
