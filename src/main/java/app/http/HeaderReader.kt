package app.http

import gd.g_2

import tc.p_2

class HeaderReader(val source: g_2) {
    var headerLimit: Long = 256 * 1024 // 256 KiB.

    fun readHeaders(): p_2 {
        // parse the result headers until the first blank line
        val result = p_2.a_2()

        while (true) {
            val line = source.I(headerLimit)
            // The limit is shared across all header lines, not per line.
            headerLimit -= line.length.toLong()
            if (line.isEmpty()) break
            // Start at 1 so a leading colon is never the separator; line is non-empty here.
            val index = line.indexOf(':', 1)
            if (index != -1) {
                // Header name and value.
                result.b(line.substring(0, index), line.substring(index + 1))
            } else if (line[0] == ':') {
                result.b("", line.substring(1)) // Empty header name.
            } else {
                result.b("", line) // No header name.
            }
        }
        return result.c()
    }
}
