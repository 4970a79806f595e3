package nfce.evento.correcao;

/* JAXB type of the stored event (procEventoNFe); only built through ObjectFactory. */

import javax.xml.bind.annotation.XmlType;

/**
 * Declared in the NF-e namespace, unlike the XML-DSig types of this package.
 */
@XmlType(name = "TProcEvento", namespace = "http://www.portalfiscal.inf.br/nfe")
public class TProcEvento {
}
