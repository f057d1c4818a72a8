package wrap;

import c5.b_2;

import app.serialization.m_2;

import k4.n_2;

public abstract class StreamWrapKt {
    public static final b_2 asPeekable(b_2 stream) {
        n_2.e(stream, "<this>");
        // Streams for which a().i() is true are returned as is, not wrapped.
        return stream.a().i() ? stream : new m_2(stream);
    }
}
