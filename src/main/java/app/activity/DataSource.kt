package app.activity

/** Where a screen's last data came from (server, cache with or without a connection) or how it failed. */
typealias DataSource = ResultType
