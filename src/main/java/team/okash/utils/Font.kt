/*
 * Lists the bundled typefaces; each constant's name forms its asset path.
 */
package team.okash.utils

/** Typefaces shipped in the assets folder, each read from "font/" + its name (see applyFont). */
enum class Font {
    IMPACT,
}
