/*
 * An empty FileProvider subclass that gives the app its own provider class name.
 */
package com.renterex;

import androidx.core.content.FileProvider;

public class RenteRexFileProvider extends FileProvider {}
