/*
 * Checks a Catalog configuration from the top down and reports the first rule it breaks as a
 * DomainException. validateConfiguration walks the sections in list order. validateSection checks
 * a section's own strings and then passes each of its channels to validateDatasource, which hands
 * every modifier to validateTextModifier. Nothing is returned or changed. A call that returns
 * normally means every section, channel and modifier passed; the first failure stops the walk, so
 * later entries go unchecked.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.exception.DomainException;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Feed;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The validation of the configuration
 */
public class ConfigurationValidator {

    /**
     * A null catalog, or a null or empty section list, fails before any section is looked at.
     */
    public void validateConfiguration(Catalog configuration) throws DomainException {
        if (configuration == null)
            throw new DomainException("Configuration must not be null.");

        List<Feed> sections = configuration.getSections();
        if (sections == null || sections.size() == 0)
            throw new DomainException("Sections must not be null or empty.");

        Set<String> ids = new HashSet<>(sections.size());
        for (Feed section : sections) {
            // The set is sized to the section count. An exception thrown while reading an id, such
            // as a NullPointerException on a null section, is rethrown as a DomainException with
            // that cause.
            try {
                ids.add(section.getId());
            } catch (RuntimeException e) {
                throw new DomainException("Error validating section-identifiers.", e);
            }
            // Runs after the id is read, so a null section surfaces as the identifier error above
            // and never reaches the null check inside validateSection.
            validateSection(section);
        }

    }

    /**
     * A channel must be non-null and have a non-empty id and a non-null type. A null or empty
     * modifier list is allowed and skips the loop.
     */
    private void validateDatasource(Channel datasource) throws DomainException {
        if (datasource == null)
            throw new DomainException("Datasource must not be null.");
        if (datasource.getId() == null || datasource.getId().isEmpty())
            throw new DomainException("Each datasource must have a non empty identifier.");
        if (datasource.getType() == null)
            throw new DomainException("Each datasource must have a defined type.");
        if (datasource.getModifiers() != null && datasource.getModifiers().size() > 0) {
            for (Modifier modifier : datasource.getModifiers()) {
                validateTextModifier(modifier);
            }
        }
    }

    /**
     * Checks id, then description, then title, each of which must be non-null and non-empty. A
     * missing or empty item list is accepted.
     */
    private void validateSection(Feed section) throws DomainException {
        if (section == null)
            throw new DomainException("Section must not be null.");
        if (section.getId() == null || section.getId().isEmpty())
            throw new DomainException("Each section must have a non empty identifier.");
        // A null or empty description is what triggers the color message below.
        if (section.getDescription() == null || section.getDescription().isEmpty())
            throw new DomainException("Each section must have a configured color.");
        if (section.getTitle() == null || section.getTitle().isEmpty())
            throw new DomainException("Each section must have a configured name.");

        if (section.getItems() != null && section.getItems().size() > 0) {
            Set<String> ids = new HashSet<>(section.getItems().size());
            for (Channel datasource : section.getItems()) {
                // Follows the same pattern as for sections: reading a channel id may throw, for
                // example on a null entry, and that is wrapped as a DomainException before
                // validateDatasource runs.
                try {
                    ids.add(datasource.getId());
                } catch (RuntimeException e) {
                    throw new DomainException("Error validating datasource-identifiers.", e);
                }

                validateDatasource(datasource);
            }
        }
    }

    /**
     * Only the presence of the modifier and of its type is checked; no other modifier content is
     * inspected.
     */
    private void validateTextModifier(Modifier textModifier) throws DomainException {
        if (textModifier == null)
            throw new DomainException("Textmodifier must not be null");
        if (textModifier.getType() == null)
            throw new DomainException("Textmodifier must have a defined type.");
    }
}
