package buffers

import java.nio.Buffer

// Intentionally does nothing.
fun requireBuffer(buffer: Buffer) {}
