// Stand-in for Paper 1.20.4's io.papermc.paper.configuration.Configuration: its presence marks a Paper server.
package io.papermc.paper.configuration;

public interface Configuration {
}
