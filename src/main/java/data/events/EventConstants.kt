/*
 * String constants for places, screens and modules; each value equals its constant name.
 */
package data.events

//constants
object EventConstants {
    //places
    const val start = "start"
    const val generating = "generating"

    const val generated_song_screen = "generated_song_screen"

    //screens
    const val profile = "profile"
    const val create_simular = "create_simular"


    //modules
    const val header = "header"
    const val footer = "footer"
    const val undefined = "undefined"

}
