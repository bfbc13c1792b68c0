// Stand-in for Folia's io.papermc.paper.threadedregions.RegionizedServer: its presence marks a Folia server.
package io.papermc.paper.threadedregions;

public final class RegionizedServer {

    private RegionizedServer() {}
}
