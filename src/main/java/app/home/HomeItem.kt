package app.home

/** A row of the home list that a tap hands whole to its callback (the dispatch's case 8). */
interface HomeItem
