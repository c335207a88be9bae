package version;

/**
 * Version
 */
public class Version implements Comparable {
    public final String version;

    /**
     * @return the version
     */
    public final String getVersion() {
        return this.version;
    }

    /**
     * Constructor
     * @param version
     */
    public Version(String version) {
        if (version == null) {
            throw new IllegalArgumentException("Version can not be null");
        } else {
            // Accepts only digits separated by single dots. "1" and "2.10.3" pass; "", "1.", "v1"
            // and "1..2" throw.
            if (version.matches("[0-9]+(\\.[0-9]+)*")) {
                this.version = version;
            } else {
                throw new IllegalArgumentException("Invalid version format: " + version);
            }
        }
    }

    /**
     *
     * @param other
     * @return value
     */
    public int compareVersions(Version other) {
        // A null other ranks this version as higher.
        if (other == null) {
            return 1;
        } else {
            String[] thisParts = this.getVersion().split("\\.");
            String[] thatParts = other.getVersion().split("\\.");
            int length = Math.max(thisParts.length, thatParts.length);

            // compaire the parts
            for(int i = 0; i < length; ++i) {
                // Missing trailing parts count as 0, so "1.0" equals "1". Parts compare as
                // numbers, so "1.10" is newer than "1.9". A part beyond int range throws
                // NumberFormatException.
                int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart) {
                    return -1;
                }
                if (thisPart > thatPart) {
                    return 1;
                }
            }

            return 0;
        }
    }

    /**
     *
     * @param other
     * @return value
     */
    @Override
    public int compareTo(Object other) {
        // An argument that is not a Version throws ClassCastException.
        return this.compareVersions((Version)other);
    }

    /**
     * Equals method
     * @param other
     * @return equal
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null) {
            return false;
        } else if (this.getClass() != other.getClass()) {
            return false;
        } else {
            // Equality is numeric, not textual: "1.0.0" equals "1".
            return this.compareVersions((Version)other) == 0;
        }
    }

    /**
     * Hash code consistent with numeric equality
     * @return hash
     */
    @Override
    public int hashCode() {
        String[] parts = this.version.split("\\.");
        int end = parts.length;
        while (end > 0 && parts[end - 1].replaceFirst("^0+", "").isEmpty()) {
            --end;
        }
        int hash = 1;
        for (int i = 0; i < end; ++i) {
            hash = 31 * hash + parts[i].replaceFirst("^0+", "").hashCode();
        }
        return hash;
    }

    /**
     * @return version
     */
    @Override
    public String toString() {
        return this.version;
    }
}
