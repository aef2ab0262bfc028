package cn.com.obdenex.android.forpublic.Bean;

/**
 * A speciality entry on the home page: its id, icon resource and name.
 */
public class SpecialtyBean {
    private int specialtyId;
    private int specialtyIcon;
    private String specialty;

    public SpecialtyBean(int specialtyId, int specialtyIcon, String specialty) {
        this.specialtyId = specialtyId;
        this.specialtyIcon = specialtyIcon;
        this.specialty = specialty;
    }

    public int getSpecialtyId() {
        return specialtyId;
    }

    public int getSpecialtyIcon() {
        return specialtyIcon;
    }

    public String getSpecialty() {
        return specialty;
    }
}
