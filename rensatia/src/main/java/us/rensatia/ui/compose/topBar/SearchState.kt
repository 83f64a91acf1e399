/*
 * Defines four search states: idle, loading, no result and results.
 */
package us.rensatia.ui.compose.topBar

enum class SearchState {
    IDLE,
    LOADING,
    NO_RESULT,
    RESULTS,
}
