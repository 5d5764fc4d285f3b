/*
 * An empty companion object lets extensions be attached and called as TextStyles.name.
 */
package components.styles

class TextStyles {
    companion object
}
