package app.ui.components

/** The look of an [AppButton]: filled in the brand, accent or danger colour, tonal, outlined or text only. */
enum class ButtonVariant { Primary, Secondary, Accent, Outline, Ghost, Danger }
