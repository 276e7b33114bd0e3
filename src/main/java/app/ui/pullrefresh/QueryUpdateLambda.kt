package app.ui.pullrefresh
