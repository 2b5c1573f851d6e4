package unnamed

import androidx.lifecycle.ViewModel

/**
 * The view model of the picture selection screen; the screen keeps its scan results itself.
 */
class PhotoSelectionViewModel : ViewModel()
