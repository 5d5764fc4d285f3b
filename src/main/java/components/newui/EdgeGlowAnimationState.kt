package components.newui

/**
 * Phases of the edge glow animation.
 */
enum class EdgeGlowAnimationState {
    Idle,

    Intro,

    Loop,

    /**
     * Reordering entries changes their ordinal and compareTo results.
     */
    Outro
}
