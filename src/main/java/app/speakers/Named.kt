package app.speakers

/** What an undo names: the person a speaker was named ([Person]) or merged into ([Merged]). */
interface Named
