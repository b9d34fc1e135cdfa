/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.idiom;

public interface Visitor<T> {
    void visit(T t) throws Exception;
}
