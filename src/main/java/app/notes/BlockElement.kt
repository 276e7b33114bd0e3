package app.notes

/**
 * One block of a markdown text ([ParagraphBlock], [BulletItem], [NumberedItem], [CodeBlock]), and
 * the element type of a [DateSection]'s items.
 */
interface BlockElement
