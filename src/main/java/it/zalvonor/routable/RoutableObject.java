/*
 * Any object that can give a URL for Routable to open.
 */
package it.zalvonor.routable;

public interface RoutableObject {

	public String getURL();
}
