package app.ui.components

/** Height, padding and label size of an [AppButton]. */
enum class ButtonSize { Small, Medium, Large }
