package nfce.evento.correcao;

/* JAXB type of one event result (retEvento); only built through ObjectFactory. */

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TRetEvento", namespace = "http://www.portalfiscal.inf.br/nfe")
public class TRetEvento {

    /**
     * Anonymous nested type with no fields, so it maps to no content.
     */
    @XmlType(name = "")
    public static class InfEvento {
    }
}
