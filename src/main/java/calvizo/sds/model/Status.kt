package calvizo.sds.model

/** True for the server's OK status; false for ERROR or none. */
fun isOK(status: Status?): Boolean = status == Status.OK
