/*
 * Writes a whole string to a file in one call, replacing any earlier content. The folder must
 * already exist and be writable, because no folders are created.
 */
package com.code.cuasq.xteowdrjkvh.util

import java.io.File

/**
 * Writes text files, e.g. a batch exported to <title>.txt.
 */
object FileWriter {
    /**
     * Writes the text (UTF-8) to the file at path, replacing what it held.
     */
    fun write(path: String, text: String) {
        File(path).writeText(text)
    }
}
