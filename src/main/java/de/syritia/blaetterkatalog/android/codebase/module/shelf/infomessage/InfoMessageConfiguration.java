package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

public final class InfoMessageConfiguration {
}
