// Stand-in for the Facebook Graph API (a sign-in service, not rebuilt): the answer to one request,
// whose object GraphRequest hands over beside it.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
