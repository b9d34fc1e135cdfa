/* Stand-in for the org.jocean library, which no registry serves: only the members this project calls. */
package org.jocean.rosa.api;

import java.net.URI;

/** Where DefaultBlobAgent keeps the bodies it fetched. */
public interface HttpBodyPartRepo {
    void put(URI uri, HttpBodyPart body) throws Exception;

    HttpBodyPart get(URI uri) throws Exception;

    void remove(URI uri) throws Exception;
}
