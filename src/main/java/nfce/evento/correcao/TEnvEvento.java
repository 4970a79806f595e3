/*
 * Batch wrapper holding an idLote, the events it carries and a versao attribute, with the children
 * written in that element order.
 */
package nfce.evento.correcao;

/* JAXB type of the event batch envEvento 1.00 (NFC-e cancellation); children unqualified, see package-info. */

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEnvEvento", namespace = "http://www.portalfiscal.inf.br/nfe", propOrder = {"idLote", "evento"})
public class TEnvEvento {

    @XmlElement(namespace = "", required = true)
    protected String idLote;
    @XmlElement(namespace = "", required = true)
    protected List<TEvento> evento;
    @XmlAttribute(name = "versao", required = true)
    protected String versao;

    public void setIdLote(String value) {
        this.idLote = value;
    }

    // Created on the first call and returned live: events are added straight to this list, since
    // there is no setter for it.
    public List<TEvento> getEvento() {
        if (evento == null) {
            evento = new ArrayList<>();
        }
        return evento;
    }

    public void setVersao(String value) {
        this.versao = value;
    }
}
