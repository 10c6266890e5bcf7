// Stand-in for the in-app billing library's EmptyRequestListener (obfuscated as org.a.a.a.r): a
// listener whose methods do nothing, for subclasses to override.
package org.a.a.a;

public class r<R> implements an<R> {

    @Override
    public void a(R result) {
    }

    @Override
    public void a(int response, Exception e) {
    }
}
