// Stand-in for the in-app billing library's RequestListener (obfuscated as org.a.a.a.an): success
// with a result, or failure with a response code and an exception.
package org.a.a.a;

public interface an<R> {

    void a(R result);

    void a(int response, Exception e);
}
