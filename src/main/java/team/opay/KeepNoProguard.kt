package team.opay

/**
 * Marker of the classes that are looked up by name or through ServiceLoader, so a shrinker must
 * keep them and their names.
 */
interface KeepNoProguard
